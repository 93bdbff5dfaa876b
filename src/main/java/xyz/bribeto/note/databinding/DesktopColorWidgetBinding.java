package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DesktopColorWidgetBinding implements ViewBinding {
  /**
   * Set by the constructor.
   */
  private LinearLayout rootView;

  public DesktopColorWidgetBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
