/*
 * ViewBinding whose getRoot returns the LinearLayout kept in the private rootView field.
 */
package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

@SuppressWarnings("all")
public final class LayoutEditorHeaderBinding implements ViewBinding {
  private LinearLayout rootView;


  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
