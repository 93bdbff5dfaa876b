/*
 * Satisfies ViewBinding with a RelativeLayout root; getRoot returns the rootView field with that
 * narrower type.
 */
package xyz.bribeto.note.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class DesktopSingleWidgetBinding implements ViewBinding {
  private RelativeLayout rootView;

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
