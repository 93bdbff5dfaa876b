/*
 * Exposes a ScrollView root through getRoot; no child views are bound and no bind or inflate
 * method is declared.
 */
package xyz.bribeto.note.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PrefDialogEdittextFixBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
