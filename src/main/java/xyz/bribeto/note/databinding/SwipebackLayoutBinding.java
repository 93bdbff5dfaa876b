/*
 * Exposes a SwipeBackLayout root through getRoot; the class declares no child view fields and no
 * bind or inflate method.
 */
package xyz.bribeto.note.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import xyz.bribeto.note.ui.widget.swipebacklayout.SwipeBackLayout;

public final class SwipebackLayoutBinding implements ViewBinding {
  @NonNull
  private SwipeBackLayout rootView;

  @Override
  @NonNull
  public SwipeBackLayout getRoot() {
    return rootView;
  }
}
