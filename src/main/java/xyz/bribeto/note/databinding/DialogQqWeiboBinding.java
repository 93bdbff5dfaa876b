package xyz.bribeto.note.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogQqWeiboBinding implements ViewBinding {
  /**
   * Set by the constructor.
   */
  private FrameLayout rootView;

  public DialogQqWeiboBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
