/*
 * Only a FrameLayout root is kept and returned by getRoot; the class has no child fields, bind or
 * inflate.
 */
package xyz.bribeto.note.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemListNoteGridBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
