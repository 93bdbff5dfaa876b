package xyz.bribeto.note.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class CustomizeDividerBinding implements ViewBinding {
  /**
   * Set by the constructor.
   */
  private View rootView;

  public CustomizeDividerBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
