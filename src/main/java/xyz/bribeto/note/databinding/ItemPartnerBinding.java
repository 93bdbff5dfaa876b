/*
 * Implements ViewBinding with a RelativeLayout root, which getRoot returns from the rootView
 * field.
 */
package xyz.bribeto.note.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class ItemPartnerBinding implements ViewBinding {
  private RelativeLayout rootView;


  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
