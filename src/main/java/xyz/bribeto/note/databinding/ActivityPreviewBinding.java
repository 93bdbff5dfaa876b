/*
 * Holds typed references to the views of the activity_preview layout, so activity code reaches
 * them without doing its own id lookups. An instance comes from inflate, which inflates
 * R.layout.activity_preview and passes the tree to bind, or from bind alone on a tree inflated
 * elsewhere. bind finds every required child by id in a fixed order and builds the binding only
 * once all of them are found; otherwise it throws, naming the first absent id. The root is a
 * CoordinatorLayout, reachable through both getRoot and the coordinatorLayout field.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

/**
 * View binding for the activity_preview layout.
 */
public final class ActivityPreviewBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final CoordinatorLayout coordinatorLayout;

  public final FrameLayout bottomSheetLayout;

  public final View layerBlack;

  public final LinearLayout layoutBorder;

  public final LinearLayout layoutPreview;

  public final LinearLayout listContainer;

  public final Toolbar toolbar;

  public final TextView tvScript;

  public final TextView tvTitle;

  private ActivityPreviewBinding(CoordinatorLayout rootView, FrameLayout bottomSheetLayout,
      View layerBlack, LinearLayout layoutBorder, LinearLayout layoutPreview,
      LinearLayout listContainer, CoordinatorLayout coordinatorLayout, Toolbar toolbar,
      TextView tvScript, TextView tvTitle) {
    this.rootView = rootView;
    // Holds the same object as rootView, because bind passes the cast root for both constructor
    // arguments.
    this.coordinatorLayout = coordinatorLayout;
    this.bottomSheetLayout = bottomSheetLayout;
    this.layerBlack = layerBlack;
    this.layoutBorder = layoutBorder;
    this.layoutPreview = layoutPreview;
    this.listContainer = listContainer;
    this.toolbar = toolbar;
    this.tvScript = tvScript;
    this.tvTitle = tvTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ActivityPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params have nothing to resolve against, and the view
    // is left detached.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityPreviewBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and the view is added by hand, so the parent still supplies layout
    // params, yet the returned root is the inflated view rather than the parent.
    View root = inflater.inflate(R.layout.activity_preview, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivityPreviewBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block with its id.
    int id;
    missingId: {
      id = R.id.bottom_sheet_layout;
      FrameLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.layer_black;
      View layerBlack = ViewBindings.findChildViewById(rootView, id);
      if (layerBlack == null) {
        break missingId;
      }

      id = R.id.layout_border;
      LinearLayout layoutBorder = ViewBindings.findChildViewById(rootView, id);
      if (layoutBorder == null) {
        break missingId;
      }

      id = R.id.layout_preview;
      LinearLayout layoutPreview = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // The root is taken directly rather than looked up; the cast throws ClassCastException if
      // the layout's root is some other type, and it does so before the toolbar and text views are
      // checked.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_script;
      TextView tvScript = ViewBindings.findChildViewById(rootView, id);
      if (tvScript == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityPreviewBinding((CoordinatorLayout) rootView, bottomSheetLayout,
          layerBlack, layoutBorder, layoutPreview, listContainer, coordinatorLayout, toolbar,
          tvScript, tvTitle);
    }
    // Converts the failed id into its full resource name for the message; if the id is unknown to
    // these resources, this throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
