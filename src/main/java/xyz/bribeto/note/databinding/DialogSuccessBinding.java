package xyz.bribeto.note.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogSuccessBinding implements ViewBinding {
  /**
   * Set by the constructor.
   */
  private FrameLayout rootView;

  public DialogSuccessBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
