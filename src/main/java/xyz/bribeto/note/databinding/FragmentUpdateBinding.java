/*
 * Wraps the fragment_update layout, whose root is a FrameLayout with two buttons and two text
 * views inside it. inflate builds the tree from R.layout.fragment_update and hands it to bind.
 * bind looks up each child by id, in order, and throws naming the first id it cannot find.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

public final class FragmentUpdateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tvTips;

  /**
   * Private. Only bind constructs instances, once all four lookups are non-null.
   */
  private FragmentUpdateBinding(@NonNull FrameLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnUpdate, @NonNull TextView titleView, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpdate = btnUpdate;
    this.titleView = titleView;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added by hand. This way the returned
    // root is always the inflated view, never parent. Without a parent (a dialog) the layout
    // params are not taken from it.
    View root = inflater.inflate(R.layout.fragment_update, parent, false);
    // When attachToParent is true, parent must be non-null, or addView cannot be called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // Typed Button here, while the layout handled by FragmentUpgradeBinding binds its btn_cancel
      // as a TextView.
      Button btnCancel = ViewBindings.findChildViewById(rootView, R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, R.id.btn_update);
      if (btnUpdate == null) {
        break missingId;
      }

      // The title id comes from com.yalantis.ucrop.R rather than the app's own R. The layout's
      // view must carry that id for the lookup to match.
      id = com.yalantis.ucrop.R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, com.yalantis.ucrop.R.id.title);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, R.id.tv_tips);
      if (tvTips == null) {
        break missingId;
      }

      // The root is cast to FrameLayout. A root of another class throws a ClassCastException, not
      // the missing-view error.
      return new FragmentUpdateBinding((FrameLayout) rootView, btnCancel, btnUpdate, titleView,
          tvTips);
    }
    // id still holds the failed lookup's id, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
