/*
 * Exposes a CardView root through getRoot; no child views are bound and no bind or inflate method
 * is declared.
 */
package xyz.bribeto.note.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class PopupFolderMainBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
