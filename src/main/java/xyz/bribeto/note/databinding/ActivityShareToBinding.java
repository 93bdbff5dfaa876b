/*
 * Holds typed references to the two buttons, the text input, the two icons and the folder label of
 * the activity_share_to layout. inflate builds the view tree from R.layout.activity_share_to and
 * hands it to bind, and bind can also be called on a tree inflated elsewhere. bind looks up each
 * child by id in declaration order and returns a binding only if all six exist; otherwise it
 * throws with the name of the first missing one.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mad.minimalnote.R;

/**
 * View binding for the activity_share_to layout.
 */
public final class ActivityShareToBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnCancel;

  public final MaterialButton btnSave;

  public final EditText etContent;

  public final ImageView icMore;

  public final ImageView icPaste;

  public final TextView tvFolder;

  private ActivityShareToBinding(ConstraintLayout rootView, MaterialButton btnCancel,
      MaterialButton btnSave, EditText etContent, ImageView icMore, ImageView icPaste,
      TextView tvFolder) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.etContent = etContent;
    this.icMore = icMore;
    this.icPaste = icPaste;
    this.tvFolder = tvFolder;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ActivityShareToBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityShareToBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent by hand, so parent's layout params apply while the returned root
    // stays the inflated view; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_share_to, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivityShareToBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block with its id.
    int id;
    // Only the first absent view is reported, because the block exits at the first null and later
    // ids are never checked.
    missingId: {
      id = R.id.btn_cancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.ic_more;
      ImageView icMore = ViewBindings.findChildViewById(rootView, id);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.ic_paste;
      ImageView icPaste = ViewBindings.findChildViewById(rootView, id);
      if (icPaste == null) {
        break missingId;
      }

      id = R.id.tv_folder;
      TextView tvFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvFolder == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ActivityShareToBinding((ConstraintLayout) rootView, btnCancel, btnSave, etContent,
          icMore, icPaste, tvFolder);
    }
    // Turns the id left behind by the break into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
