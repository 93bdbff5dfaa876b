/*
 * Exposes a RelativeLayout root through getRoot; no child views are bound and no bind or inflate
 * method is declared.
 */
package xyz.bribeto.note.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UpgradeDialogBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
