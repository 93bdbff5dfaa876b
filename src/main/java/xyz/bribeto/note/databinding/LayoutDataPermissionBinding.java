/*
 * Gives typed access to R.layout.layout_data_permission: a LinearLayout root holding two
 * MaterialButtons, their ConstraintLayout container and four TextViews. Both inflate overloads end
 * in bind, which looks up the seven children in a fixed order. It calls the private constructor
 * only after all of them are found, and otherwise throws a NullPointerException that names the
 * missing ID.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mad.minimalnote.R;

@SuppressWarnings("all")
public final class LayoutDataPermissionBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialButton btnCancel;
  public final MaterialButton btnOk;
  public final ConstraintLayout layoutButtons;
  public final TextView msg1;
  public final TextView msg2;
  public final TextView msg3;
  public final TextView tips;

  private LayoutDataPermissionBinding(LinearLayout rootView, MaterialButton btnCancel,
      MaterialButton btnOk, ConstraintLayout layoutButtons, TextView msg1, TextView msg2,
      TextView msg3, TextView tips) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.layoutButtons = layoutButtons;
    this.msg1 = msg1;
    this.msg2 = msg2;
    this.msg3 = msg3;
    this.tips = tips;
  }


  @Override
  public LinearLayout getRoot() {
    return rootView;
  }


  /**
   * Lookups run from btnCancel to tips, so when several IDs are absent only the earliest is
   * reported; e.g. with msg2 and tips both missing, the message names msg2.
   */
  public static LayoutDataPermissionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The field is btnOk but the layout ID is btnOK; search the layout for the latter when
      // tracing this view.
      id = R.id.btnOK;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.msg1;
      TextView msg1 = ViewBindings.findChildViewById(rootView, id);
      if (msg1 == null) {
        break missingId;
      }

      id = R.id.msg2;
      TextView msg2 = ViewBindings.findChildViewById(rootView, id);
      if (msg2 == null) {
        break missingId;
      }

      id = R.id.msg3;
      TextView msg3 = ViewBindings.findChildViewById(rootView, id);
      if (msg3 == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed, so a root that is not a
      // LinearLayout fails with ClassCastException.
      return new LayoutDataPermissionBinding((LinearLayout) rootView, btnCancel, btnOk,
          layoutButtons, msg1, msg2, msg3, tips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
  /**
   * Passes no parent, so nothing is attached and no parent supplies LayoutParams for the root.
   */
  public static LayoutDataPermissionBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  public static LayoutDataPermissionBinding inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean addToRoot) {
    // attachToRoot is false, so inflate returns the layout root itself; when addToRoot is true,
    // viewGroup must be non-null.
    View root = layoutInflater.inflate(R.layout.layout_data_permission, viewGroup, false);
    if (addToRoot) {
      viewGroup.addView(root);
    }
    return bind(root);
  }
}
