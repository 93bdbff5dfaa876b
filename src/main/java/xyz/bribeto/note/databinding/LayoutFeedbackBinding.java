/*
 * Maps the eleven child views of R.layout.layout_feedback onto public final fields: a Toolbar, a
 * Button, two divider views, two ImageViews and five TextViews under a LinearLayout root. inflate
 * creates the tree, attaches it to a parent when asked, and delegates to bind. bind resolves every
 * ID in field order and either builds the binding or throws a NullPointerException naming the
 * first ID it could not find.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

@SuppressWarnings("all")
public final class LayoutFeedbackBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Button btnEmailFeedback;
  /**
   * Typed as plain View, so the divider IDs may point at any view class without a cast failure.
   */
  public final View divider1;
  public final View divider2;
  public final ImageView icQQ;
  public final ImageView icWX;
  public final Toolbar toolbar;
  public final TextView tvEmailAddress;
  public final TextView tvEmailSteps;
  public final TextView tvEmailTip;
  public final TextView tvQQ;
  public final TextView tvWX;

  private LayoutFeedbackBinding(LinearLayout rootView, Button btnEmailFeedback, View divider1,
      View divider2, ImageView icQQ, ImageView icWX, Toolbar toolbar, TextView tvEmailAddress,
      TextView tvEmailSteps, TextView tvEmailTip, TextView tvQQ, TextView tvWX) {
    this.rootView = rootView;
    this.btnEmailFeedback = btnEmailFeedback;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.icQQ = icQQ;
    this.icWX = icWX;
    this.toolbar = toolbar;
    this.tvEmailAddress = tvEmailAddress;
    this.tvEmailSteps = tvEmailSteps;
    this.tvEmailTip = tvEmailTip;
    this.tvQQ = tvQQ;
    this.tvWX = tvWX;
  }


  @Override
  public LinearLayout getRoot() {
    return rootView;
  }


  /**
   * When several IDs are absent, only the earliest in field order is reported; e.g. with icWX and
   * tvQQ both missing, the block exits with id set to icWX.
   */
  public static LayoutFeedbackBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnEmailFeedback;
      Button btnEmailFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnEmailFeedback == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.icQQ;
      ImageView icQQ = ViewBindings.findChildViewById(rootView, id);
      if (icQQ == null) {
        break missingId;
      }

      id = R.id.icWX;
      ImageView icWX = ViewBindings.findChildViewById(rootView, id);
      if (icWX == null) {
        break missingId;
      }

      // The generic lookup casts to the androidx.appcompat Toolbar, so the view with this ID must
      // be that class or a subclass, or a ClassCastException is thrown here.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvEmailAddress;
      TextView tvEmailAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailAddress == null) {
        break missingId;
      }

      id = R.id.tvEmailSteps;
      TextView tvEmailSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailSteps == null) {
        break missingId;
      }

      id = R.id.tvEmailTip;
      TextView tvEmailTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTip == null) {
        break missingId;
      }

      id = R.id.tvQQ;
      TextView tvQQ = ViewBindings.findChildViewById(rootView, id);
      if (tvQQ == null) {
        break missingId;
      }

      id = R.id.tvWX;
      TextView tvWX = ViewBindings.findChildViewById(rootView, id);
      if (tvWX == null) {
        break missingId;
      }

      return new LayoutFeedbackBinding((LinearLayout) rootView, btnEmailFeedback, divider1,
          divider2, icQQ, icWX, toolbar, tvEmailAddress, tvEmailSteps, tvEmailTip, tvQQ, tvWX);
    }
    // getResourceName returns a package:type/entry string, so a missing tvEmailTip yields a
    // message ending in id/tvEmailTip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  /**
   * No parent is passed, so the root is neither attached nor given LayoutParams by a parent.
   */
  public static LayoutFeedbackBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  public static LayoutFeedbackBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup,
      boolean addToRoot) {
    // Passing viewGroup with attachToRoot false lets the parent build LayoutParams without
    // attaching the view. Attaching is done separately and needs a non-null viewGroup when
    // addToRoot is true.
    View root = layoutInflater.inflate(R.layout.layout_feedback, viewGroup, false);
    if (addToRoot) {
      viewGroup.addView(root);
    }
    return bind(root);
  }
}
