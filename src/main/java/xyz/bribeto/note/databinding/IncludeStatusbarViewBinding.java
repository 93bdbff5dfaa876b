/*
 * Wraps a root view that must itself be a StatusBarView, exposing it both through getRoot and as
 * the statusBar field, so both refer to the same object.
 */
package xyz.bribeto.note.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import xyz.bribeto.note.ui.widget.StatusBarView;

public final class IncludeStatusbarViewBinding implements ViewBinding {
  @NonNull
  private final StatusBarView rootView;

  @NonNull
  public final StatusBarView statusBar;

  private IncludeStatusbarViewBinding(@NonNull StatusBarView rootView,
      @NonNull StatusBarView statusBar) {
    this.rootView = rootView;
    this.statusBar = statusBar;
  }

  @Override
  @NonNull
  public StatusBarView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeStatusbarViewBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException naming rootView; a non-null root of
    // another type fails at the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    StatusBarView statusBar = (StatusBarView) rootView;

    return new IncludeStatusbarViewBinding((StatusBarView) rootView, statusBar);
  }
}
