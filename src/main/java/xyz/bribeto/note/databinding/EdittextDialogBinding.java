package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class EdittextDialogBinding implements ViewBinding {
  /**
   * Set by the constructor.
   */
  private LinearLayout rootView;

  public EdittextDialogBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
