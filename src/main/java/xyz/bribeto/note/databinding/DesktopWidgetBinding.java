/*
 * Holds typed references to the children of the desktop widget layout: two background images, add
 * and refresh icons, a list view, an empty_view container, and the top and bottom frames. There is
 * no inflate method; the only entry point is bind, which ActivityWidgetConfigBinding calls on a
 * subtree it has already found. bind resolves every id in a fixed order and throws, naming the
 * first one missing. The root is a LinearLayout, exposed through getRoot and again as contentView.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

public final class DesktopWidgetBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView bottomBg;

  public final FrameLayout bottomLayout;

  public final LinearLayout emptyView;

  public final ImageView ivAdd;

  public final ImageView ivRefresh;

  public final ListView listview;

  public final LinearLayout newNote;

  /**
   * Always the same object as rootView; bind fills it from the cast root rather than from a
   * lookup.
   */
  public final LinearLayout contentView;

  public final FrameLayout topBar;

  public final ImageView topBg;

  public final TextView tvAddNote;

  private DesktopWidgetBinding(LinearLayout rootView, ImageView bottomBg,
      FrameLayout bottomLayout, LinearLayout emptyView, ImageView ivAdd, ImageView ivRefresh,
      ListView listview, LinearLayout newNote, LinearLayout contentView, FrameLayout topBar,
      ImageView topBg, TextView tvAddNote) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.bottomLayout = bottomLayout;
    this.emptyView = emptyView;
    this.ivAdd = ivAdd;
    this.ivRefresh = ivRefresh;
    this.listview = listview;
    this.newNote = newNote;
    this.contentView = contentView;
    this.topBar = topBar;
    this.topBg = topBg;
    this.tvAddNote = tvAddNote;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }


  /**
   * Accepts any view whose subtree carries these ids; ActivityWidgetConfigBinding passes the view
   * it found under R.id.deskWidget.
   */
  @androidx.annotation.NonNull
  public static DesktopWidgetBinding bind(@androidx.annotation.NonNull View rootView) {
    // A missing view breaks out of the block with its id.
    int id;
    // Only the first missing id is reported; for example, if listview and topBg are both absent,
    // the message names listview because it is checked earlier.
    missingId: {
      id = R.id.bottomBg;
      ImageView bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivRefresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.new_note;
      LinearLayout newNote = ViewBindings.findChildViewById(rootView, id);
      if (newNote == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so a root that is not a LinearLayout throws
      // ClassCastException here, before topBar, topBg and tvAddNote are checked.
      LinearLayout contentView = (LinearLayout) rootView;

      id = R.id.topBar;
      FrameLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topBg;
      ImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = R.id.tvAddNote;
      TextView tvAddNote = ViewBindings.findChildViewById(rootView, id);
      if (tvAddNote == null) {
        break missingId;
      }

      return new DesktopWidgetBinding((LinearLayout) rootView, bottomBg, bottomLayout, emptyView,
          ivAdd, ivRefresh, listview, newNote, contentView, topBar, topBg, tvAddNote);
    }
    // Resolves the id left behind by the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
