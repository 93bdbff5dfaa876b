/*
 * Binds a layout whose root is a DialogView and which has no child fields. Both inflate methods
 * build the view and delegate to bind, which checks for null and casts.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mad.minimalnote.R;

import net.mm2d.color.chooser.DialogView;

public final class Mm2dCcDialogBinding implements ViewBinding {
  @NonNull
  private final DialogView rootView;

  private Mm2dCcDialogBinding(@NonNull DialogView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static Mm2dCcDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Mm2dCcDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the parent only supplies layout parameters.
    // Attachment, when requested, is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.mm2d_cc_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Mm2dCcDialogBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a DialogView throws ClassCastException here.
    return new Mm2dCcDialogBinding((DialogView) rootView);
  }
}
