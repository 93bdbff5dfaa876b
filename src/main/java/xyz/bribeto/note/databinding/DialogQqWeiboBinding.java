/*
 * Satisfies ViewBinding with a FrameLayout root, returning the rootView field from getRoot.
 */
package xyz.bribeto.note.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogQqWeiboBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
