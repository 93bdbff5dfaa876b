/*
 * Satisfies ViewBinding for a layout whose root is a TextView, returning rootView from getRoot.
 */
package xyz.bribeto.note.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class CustomizeHeaderBinding implements ViewBinding {
  private TextView rootView;

  @Override
  public TextView getRoot() {
    return rootView;
  }
}
