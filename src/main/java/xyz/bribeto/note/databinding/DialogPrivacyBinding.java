/*
 * Holds typed references to the cancel and OK buttons, the scrollable message area, and the title
 * and message text of the dialog_privacy layout. It offers only the three-argument inflate, so
 * callers must pass a parent (or null) and the attach flag explicitly. bind resolves five ids in
 * order, one of them from the ucrop library's R class, and throws, naming the first missing view.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mad.minimalnote.R;

/**
 * View binding for the dialog_privacy layout.
 */
public final class DialogPrivacyBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnCancel;

  public final MaterialButton btnOk;

  public final NestedScrollView layoutMsg;

  public final TextView title;

  public final TextView tvMsg;

  private DialogPrivacyBinding(ConstraintLayout rootView, MaterialButton btnCancel,
      MaterialButton btnOk, NestedScrollView layoutMsg, TextView title, TextView tvMsg) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.layoutMsg = layoutMsg;
    this.title = title;
    this.tvMsg = tvMsg;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DialogPrivacyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the dialog view itself; it is added to
    // parent only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DialogPrivacyBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.layoutMsg;
      NestedScrollView layoutMsg = ViewBindings.findChildViewById(rootView, id);
      if (layoutMsg == null) {
        break missingId;
      }

      // This id comes from the com.yalantis.ucrop R class, not the app's own R, so the layout's title view
      // must carry that id.
      id = com.yalantis.ucrop.R.id.title;
      // A missing title is reported under the library's resource name, because getResourceName
      // below resolves whichever id is held.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException otherwise.
      return new DialogPrivacyBinding((ConstraintLayout) rootView, btnCancel, btnOk, layoutMsg,
          title, tvMsg);
    }
    // id holds the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
