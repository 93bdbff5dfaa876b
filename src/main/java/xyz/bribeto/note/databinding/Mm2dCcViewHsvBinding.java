/*
 * Binds a HueView and an SvView from a layout inflated into a caller-supplied parent, which
 * becomes the binding's root. inflate attaches the views and hands parent to bind, which looks up
 * hue_view then sv_view and throws naming the first one not found.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

import net.mm2d.color.chooser.element.HueView;
import net.mm2d.color.chooser.element.SvView;

public final class Mm2dCcViewHsvBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final HueView hueView;

  @NonNull
  public final SvView svView;

  private Mm2dCcViewHsvBinding(@NonNull View rootView, @NonNull HueView hueView,
      @NonNull SvView svView) {
    this.rootView = rootView;
    this.hueView = hueView;
    this.svView = svView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Mm2dCcViewHsvBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because the layout is attached to parent here, bind must search parent itself; getRoot on
    // the result returns that same parent.
    inflater.inflate(R.layout.mm2d_cc_view_hsv, parent);
    return bind(parent);
  }

  @NonNull
  public static Mm2dCcViewHsvBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // A null from either lookup breaks to the error path with id still naming that lookup, so the
    // message identifies the view that is actually missing.
    missingId: {
      id = R.id.hue_view;
      HueView hueView = ViewBindings.findChildViewById(rootView, id);
      if (hueView == null) {
        break missingId;
      }

      id = R.id.sv_view;
      SvView svView = ViewBindings.findChildViewById(rootView, id);
      if (svView == null) {
        break missingId;
      }

      return new Mm2dCcViewHsvBinding(rootView, hueView, svView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
