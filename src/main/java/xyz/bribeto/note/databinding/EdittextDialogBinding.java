/*
 * Satisfies ViewBinding for a LinearLayout root, with getRoot returning the rootView field as that
 * type.
 */
package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class EdittextDialogBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
