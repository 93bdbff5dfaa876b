/*
 * Implements ViewBinding by returning its stored RelativeLayout root; it holds no child view
 * references.
 */
package xyz.bribeto.note.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityGridPictureBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
