package xyz.bribeto.note.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Has neither bind() nor inflate(); root is set by the constructor.
 */
public final class ActivityPasscodeBinding implements ViewBinding {
  private FrameLayout root;

  public ActivityPasscodeBinding(FrameLayout root) {
    this.root = root;
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

}
