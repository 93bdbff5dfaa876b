/*
 * Gives typed access to a LinearLayout-rooted list item with a divider FrameLayout and two
 * TextViews. inflate builds the view from R.layout.item_list_widget, attaches it to a parent only
 * when asked, and passes it to bind. bind resolves each child by ID and calls the private
 * constructor, or throws a NullPointerException naming the first ID it could not find.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

@SuppressWarnings("all")
public final class ItemListWidgetBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final FrameLayout divider;
  /**
   * Same object as getRoot(): bind casts rootView once for this field and again for the root.
   */
  public final LinearLayout contentLayout;
  public final TextView tvModifyTime;
  public final TextView tvTitle;

  private ItemListWidgetBinding(LinearLayout rootView, FrameLayout divider, LinearLayout contentLayout,
      TextView tvModifyTime, TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.contentLayout = contentLayout;
    this.tvModifyTime = tvModifyTime;
    this.tvTitle = tvTitle;
  }


  @Override
  public LinearLayout getRoot() {
    return rootView;
  }


  public static ItemListWidgetBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still set to that view's ID. Labels and
    // locals use separate namespaces, so the String below may reuse the name.
    missingId: {
      id = R.id.divider;
      FrameLayout divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.tv_modify_time;
      TextView tvModifyTime = ViewBindings.findChildViewById(rootView, id);
      if (tvModifyTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemListWidgetBinding((LinearLayout) rootView, divider, contentLayout,
          tvModifyTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ItemListWidgetBinding inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean addToRoot) {
    View root = layoutInflater.inflate(R.layout.item_list_widget, viewGroup, false);
    if (addToRoot) {
      viewGroup.addView(root);
    }
    return bind(root);
  }
}
