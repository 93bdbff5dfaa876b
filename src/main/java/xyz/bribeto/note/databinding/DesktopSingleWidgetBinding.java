package xyz.bribeto.note.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class DesktopSingleWidgetBinding implements ViewBinding {
  /**
   * Set by the constructor.
   */
  private RelativeLayout rootView;

  public DesktopSingleWidgetBinding(RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
