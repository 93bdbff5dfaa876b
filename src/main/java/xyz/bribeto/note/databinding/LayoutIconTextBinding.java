/*
 * Implements ViewBinding with a root typed as plain View, returned by getRoot from rootView.
 */
package xyz.bribeto.note.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class LayoutIconTextBinding implements ViewBinding {
  private View rootView;


  @Override
  public View getRoot() {
    return rootView;
  }
}
