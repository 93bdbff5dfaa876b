/*
 * Exposes a LinearLayout root through getRoot; the class declares no child view fields and no bind
 * method.
 */
package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupCssBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
