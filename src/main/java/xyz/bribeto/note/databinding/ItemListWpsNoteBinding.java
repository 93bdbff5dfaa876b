/*
 * Implements ViewBinding for a FrameLayout-rooted item; getRoot returns the view held in rootView.
 */
package xyz.bribeto.note.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class ItemListWpsNoteBinding implements ViewBinding {
  private FrameLayout rootView;


  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
