package xyz.bribeto.note.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class CustomizeHeaderBinding implements ViewBinding {
  /**
   * Set by the constructor.
   */
  private TextView rootView;

  public CustomizeHeaderBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }
}
