/*
 * Gives typed access to a FrameLayout root and four children under it: two ImageViews and two
 * TextViews. inflate builds R.layout.item_folder_in_edit unattached and passes the root to bind.
 * bind looks the children up by id and either returns a binding or throws, naming the first id not
 * found.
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

public final class ItemFolderInEditBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDrag;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvFolderName;

  private ItemFolderInEditBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivDrag,
      @NonNull ImageView ivEdit, @NonNull TextView tvCount, @NonNull TextView tvFolderName) {
    this.rootView = rootView;
    this.ivDrag = ivDrag;
    this.ivEdit = ivEdit;
    this.tvCount = tvCount;
    this.tvFolderName = tvFolderName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFolderInEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so bind receives the layout root; with attachToParent true
    // it is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.item_folder_in_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order iv_drag, iv_edit, tv_count, tv_folder_name. For example, with the
   * first two present and tv_count absent, the message names tv_count and tv_folder_name is never
   * searched.
   */
  @NonNull
  public static ItemFolderInEditBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_drag;
      ImageView ivDrag = ViewBindings.findChildViewById(rootView, id);
      if (ivDrag == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_folder_name;
      TextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
      if (tvFolderName == null) {
        break missingId;
      }

      // A root that is not a FrameLayout is caught only here, after all four children were found,
      // as a ClassCastException.
      return new ItemFolderInEditBinding((FrameLayout) rootView, ivDrag, ivEdit, tvCount,
          tvFolderName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
