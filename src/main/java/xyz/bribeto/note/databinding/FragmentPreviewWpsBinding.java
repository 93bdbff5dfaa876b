/*
 * Minimal ViewBinding with no child fields: the ScrollView passed to its public constructor is
 * what getRoot returns.
 */
package xyz.bribeto.note.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentPreviewWpsBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  public FragmentPreviewWpsBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }
}
