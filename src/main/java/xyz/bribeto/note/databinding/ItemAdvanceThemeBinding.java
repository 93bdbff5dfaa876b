/*
 * Exposes only a LinearLayout root through getRoot, with no child view fields and no bind or
 * inflate method.
 */
package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemAdvanceThemeBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
