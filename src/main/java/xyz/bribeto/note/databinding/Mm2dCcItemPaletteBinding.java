/*
 * Exposes a LinearLayout root through getRoot; the class has no bind or inflate method and no
 * child view fields.
 */
package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class Mm2dCcItemPaletteBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
