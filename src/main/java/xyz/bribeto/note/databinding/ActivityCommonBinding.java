package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds only the root view, set by the constructor.
 */
public final class ActivityCommonBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  public ActivityCommonBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
