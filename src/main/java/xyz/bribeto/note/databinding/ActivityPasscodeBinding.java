/*
 * Implements ViewBinding with only a FrameLayout root field, which getRoot returns as is.
 */
package xyz.bribeto.note.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityPasscodeBinding implements ViewBinding {
  private FrameLayout root;

  @Override
  public FrameLayout getRoot() {
    return root;
  }

}
