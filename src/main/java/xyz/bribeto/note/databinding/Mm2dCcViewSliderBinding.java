/*
 * Exposes a root view through getRoot and three ColorSliderView fields named first, second and
 * third slider; no method here sets them.
 */
package xyz.bribeto.note.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import net.mm2d.color.chooser.element.ColorSliderView;

public final class Mm2dCcViewSliderBinding implements ViewBinding {
  @NonNull
  private View rootView;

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
