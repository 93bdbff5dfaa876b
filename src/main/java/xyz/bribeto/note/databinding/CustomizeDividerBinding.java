/*
 * Satisfies ViewBinding for a plain View root, returning the rootView field from getRoot.
 */
package xyz.bribeto.note.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CustomizeDividerBinding implements ViewBinding {
  private View rootView;

  @Override
  public View getRoot() {
    return rootView;
  }
}
