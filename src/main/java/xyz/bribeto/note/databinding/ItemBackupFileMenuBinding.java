/*
 * Gives typed access to a FrameLayout root, an ImageView, a TextView, and a nested
 * LineHorizontalBinding for the divider child. inflate builds R.layout.item_backup_file_menu
 * without attaching and passes the root to bind. bind finds the children in the order divider,
 * iv_icon, tv_title and throws naming the first id missing.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

public final class ItemBackupFileMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LineHorizontalBinding divider;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private ItemBackupFileMenuBinding(@NonNull FrameLayout rootView, @NonNull LineHorizontalBinding divider,
      @NonNull ImageView ivIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBackupFileMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; a true attachToParent requires
    // a non-null parent because the view is then added with parent.addView.
    View root = inflater.inflate(R.layout.item_backup_file_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBackupFileMenuBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }
      // The divider view is handed to LineHorizontalBinding.bind, so the field holds that nested
      // binding, not the raw view. This runs before iv_icon is searched, so anything it throws
      // comes ahead of a missing iv_icon or tv_title.
      LineHorizontalBinding binding_divider = LineHorizontalBinding.bind(divider);

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemBackupFileMenuBinding((FrameLayout) rootView, binding_divider, ivIcon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
