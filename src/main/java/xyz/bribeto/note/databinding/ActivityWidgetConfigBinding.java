/*
 * Holds typed references to the activity_widget_config layout: a toolbar, a list wrapper, a nested
 * binding for an embedded widget view, and six pairs of text views, each with a matching Title
 * view. inflate builds the tree from R.layout.activity_widget_config and passes it to bind. bind
 * first finds the embedded view and binds its children through DesktopWidgetBinding.bind, then
 * resolves each remaining id in order, returning the binding only when every view is present. Any
 * absent view ends in a NullPointerException naming its resource, whether the inner bind or the
 * outer one finds it missing.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

/**
 * View binding for the activity_widget_config layout.
 */
public final class ActivityWidgetConfigBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * This is not a View but a second binding over the subtree found under R.id.deskWidget, so its
   * views are reached as deskWidget.listview and so on.
   */
  public final DesktopWidgetBinding deskWidget;

  public final FrameLayout listViewWrapper;

  public final Toolbar toolbar;

  public final TextView tvBgRadius;

  public final TextView tvBgRadiusTitle;

  public final TextView tvBottomColor;

  public final TextView tvBottomColorTitle;

  public final TextView tvDividerColor;

  public final TextView tvDividerColorTitle;

  public final TextView tvMargin;

  public final TextView tvMarginTitle;

  public final TextView tvTextColor;

  public final TextView tvTextColorTitle;

  public final TextView tvTopColor;

  public final TextView tvTopColorTitle;

  private ActivityWidgetConfigBinding(LinearLayout rootView, DesktopWidgetBinding deskWidget,
      FrameLayout listViewWrapper, Toolbar toolbar, TextView tvBgRadius, TextView tvBgRadiusTitle,
      TextView tvBottomColor, TextView tvBottomColorTitle, TextView tvDividerColor,
      TextView tvDividerColorTitle, TextView tvMargin, TextView tvMarginTitle, TextView tvTextColor,
      TextView tvTextColorTitle, TextView tvTopColor, TextView tvTopColorTitle) {
    this.rootView = rootView;
    this.deskWidget = deskWidget;
    this.listViewWrapper = listViewWrapper;
    this.toolbar = toolbar;
    this.tvBgRadius = tvBgRadius;
    this.tvBgRadiusTitle = tvBgRadiusTitle;
    this.tvBottomColor = tvBottomColor;
    this.tvBottomColorTitle = tvBottomColorTitle;
    this.tvDividerColor = tvDividerColor;
    this.tvDividerColorTitle = tvDividerColorTitle;
    this.tvMargin = tvMargin;
    this.tvMarginTitle = tvMarginTitle;
    this.tvTextColor = tvTextColor;
    this.tvTextColorTitle = tvTextColorTitle;
    this.tvTopColor = tvTopColor;
    this.tvTopColorTitle = tvTopColorTitle;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ActivityWidgetConfigBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so root layout params from the XML are not resolved.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityWidgetConfigBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; the optional add below keeps the returned root equal to the
    // inflated view even when a parent is given.
    View root = inflater.inflate(R.layout.activity_widget_config, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivityWidgetConfigBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block with its id.
    int id;
    // Checks run top to bottom and stop at the first null, so if tvMargin and tvTopColor are both
    // absent, only tvMargin is reported.
    missingId: {
      id = R.id.deskWidget;
      View deskWidget = ViewBindings.findChildViewById(rootView, id);
      if (deskWidget == null) {
        break missingId;
      }
      // The nested layout is bound right after its root is found; if one of its own children is
      // missing, DesktopWidgetBinding.bind throws with that child's id and the outer lookups below
      // never run.
      DesktopWidgetBinding binding_deskWidget = DesktopWidgetBinding.bind(deskWidget);

      id = R.id.listViewWrapper;
      FrameLayout listViewWrapper = ViewBindings.findChildViewById(rootView, id);
      if (listViewWrapper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvBgRadius;
      TextView tvBgRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvBgRadius == null) {
        break missingId;
      }

      id = R.id.tvBgRadiusTitle;
      TextView tvBgRadiusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBgRadiusTitle == null) {
        break missingId;
      }

      id = R.id.tvBottomColor;
      TextView tvBottomColor = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomColor == null) {
        break missingId;
      }

      id = R.id.tvBottomColorTitle;
      TextView tvBottomColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomColorTitle == null) {
        break missingId;
      }

      id = R.id.tvDividerColor;
      TextView tvDividerColor = ViewBindings.findChildViewById(rootView, id);
      if (tvDividerColor == null) {
        break missingId;
      }

      id = R.id.tvDividerColorTitle;
      TextView tvDividerColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDividerColorTitle == null) {
        break missingId;
      }

      id = R.id.tvMargin;
      TextView tvMargin = ViewBindings.findChildViewById(rootView, id);
      if (tvMargin == null) {
        break missingId;
      }

      id = R.id.tvMarginTitle;
      TextView tvMarginTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMarginTitle == null) {
        break missingId;
      }

      id = R.id.tvTextColor;
      TextView tvTextColor = ViewBindings.findChildViewById(rootView, id);
      if (tvTextColor == null) {
        break missingId;
      }

      id = R.id.tvTextColorTitle;
      TextView tvTextColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTextColorTitle == null) {
        break missingId;
      }

      id = R.id.tvTopColor;
      TextView tvTopColor = ViewBindings.findChildViewById(rootView, id);
      if (tvTopColor == null) {
        break missingId;
      }

      id = R.id.tvTopColorTitle;
      TextView tvTopColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopColorTitle == null) {
        break missingId;
      }

      // Passes the nested binding instead of the raw deskWidget view; the cast assumes a
      // LinearLayout root and throws ClassCastException otherwise.
      return new ActivityWidgetConfigBinding((LinearLayout) rootView, binding_deskWidget,
          listViewWrapper, toolbar, tvBgRadius, tvBgRadiusTitle, tvBottomColor, tvBottomColorTitle,
          tvDividerColor, tvDividerColorTitle, tvMargin, tvMarginTitle, tvTextColor,
          tvTextColorTitle, tvTopColor, tvTopColorTitle);
    }
    // id still holds the last id attempted, which is the missing one, and it is resolved to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
