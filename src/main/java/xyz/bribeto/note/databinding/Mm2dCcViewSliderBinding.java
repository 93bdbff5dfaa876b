package xyz.bribeto.note.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.mm2d.color.chooser.element.ColorSliderView;

/**
 * Holds three slider fields, which stay null until set elsewhere, and the root, set by the
 * constructor.
 */
public final class Mm2dCcViewSliderBinding implements ViewBinding {
  @NonNull
  private View rootView;

  public Mm2dCcViewSliderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ColorSliderView firstSlider;

  @NonNull
  public ColorSliderView secondSlider;

  @NonNull
  public ColorSliderView thirdSlider;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
