/*
 * Gives typed access to a FrameLayout root and four children under it: two ImageViews and two
 * TextViews. inflate builds the view tree from R.layout.item_backup_file and passes its root to
 * bind. bind looks the children up by id in order and either returns a new binding or throws,
 * naming the first id not found. Callers holding an already inflated root can call bind directly.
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

public final class ItemBackupFileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView icFileType;

  @NonNull
  public final ImageView ivActions;

  @NonNull
  public final TextView tvFile;

  @NonNull
  public final TextView tvFileInfo;

  private ItemBackupFileBinding(@NonNull FrameLayout rootView, @NonNull ImageView icFileType,
      @NonNull ImageView ivActions, @NonNull TextView tvFile, @NonNull TextView tvFileInfo) {
    this.rootView = rootView;
    this.icFileType = icFileType;
    this.ivActions = ivActions;
    this.tvFile = tvFile;
    this.tvFileInfo = tvFileInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBackupFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root, which bind needs; parent is
    // still passed so layout params come from it. When attachToParent is true the view is added by
    // hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.item_backup_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, if ic_file_type and iv_actions exist but tv_file does not, id is left at
   * R.id.tv_file and the message names it; tv_file_info is never searched.
   */
  @NonNull
  public static ItemBackupFileBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.ic_file_type;
      ImageView icFileType = ViewBindings.findChildViewById(rootView, id);
      if (icFileType == null) {
        break missingId;
      }

      id = R.id.iv_actions;
      ImageView ivActions = ViewBindings.findChildViewById(rootView, id);
      if (ivActions == null) {
        break missingId;
      }

      id = R.id.tv_file;
      TextView tvFile = ViewBindings.findChildViewById(rootView, id);
      if (tvFile == null) {
        break missingId;
      }

      id = R.id.tv_file_info;
      TextView tvFileInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFileInfo == null) {
        break missingId;
      }

      return new ItemBackupFileBinding((FrameLayout) rootView, icFileType, ivActions, tvFile,
          tvFileInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
