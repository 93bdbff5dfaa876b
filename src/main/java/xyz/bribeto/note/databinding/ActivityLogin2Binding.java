package xyz.bribeto.note.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root view, set by the constructor.
 */
public final class ActivityLogin2Binding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  public ActivityLogin2Binding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
