package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class DialogAddWebdavBinding implements ViewBinding {
  /**
   * Set by the constructor.
   */
  private LinearLayout rootView;

  public DialogAddWebdavBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
