/*
 * Implements ViewBinding for a layout whose root is a single ImageView, returned from rootView.
 */
package xyz.bribeto.note.databinding;

import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class LayoutMainTitleArrowBinding implements ViewBinding {
  private ImageView rootView;


  @Override
  public ImageView getRoot() {
    return rootView;
  }
}
