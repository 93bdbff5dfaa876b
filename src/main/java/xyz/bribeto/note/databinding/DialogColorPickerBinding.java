package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogColorPickerBinding implements ViewBinding {
  /**
   * Set by the constructor.
   */
  private LinearLayout rootView;

  public DialogColorPickerBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
