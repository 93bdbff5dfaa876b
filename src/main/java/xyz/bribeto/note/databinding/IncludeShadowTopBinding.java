/*
 * Holds just an ImageView root returned by getRoot, with no child references and no factory
 * method.
 */
package xyz.bribeto.note.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class IncludeShadowTopBinding implements ViewBinding {
  @NonNull
  private ImageView rootView;

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }
}
