/*
 * Binds a ControlView and a ViewPager2 from a layout inflated straight into a caller-supplied
 * parent, which then becomes this binding's root. bind looks up both children and either returns a
 * complete binding or throws naming the missing id.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.mad.minimalnote.R;

import net.mm2d.color.chooser.ControlView;

public final class Mm2dCcViewDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ControlView controlView;

  @NonNull
  public final ViewPager2 viewPager;

  private Mm2dCcViewDialogBinding(@NonNull View rootView, @NonNull ControlView controlView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.controlView = controlView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Mm2dCcViewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are added to parent, so bind searches parent and getRoot later returns it. parent
    // must be non-null for this, as checked above.
    inflater.inflate(R.layout.mm2d_cc_view_dialog, parent);
    return bind(parent);
  }

  @NonNull
  public static Mm2dCcViewDialogBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.control_view;
      ControlView controlView = ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new Mm2dCcViewDialogBinding(rootView, controlView, viewPager);
    }
    // This is reached only through a break. id holds whichever of the two lookups failed and is
    // turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
