/*
 * Minimal ViewBinding with no child views: the public constructor takes the CoordinatorLayout
 * root, and getRoot returns that same instance.
 */
package xyz.bribeto.note.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentPreviewBinding implements ViewBinding {
  @NonNull
  private CoordinatorLayout rootView;

  public FragmentPreviewBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }
}
