package xyz.bribeto.note.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root view, set by the constructor.
 */
public final class ActivityGridPictureBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  public ActivityGridPictureBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
