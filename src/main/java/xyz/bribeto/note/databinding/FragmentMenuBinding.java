/*
 * Gives typed access to a side menu layout rooted at a ScrollView. It holds a night mode switch, a
 * background image, folder list and folder rows, login, settings and new-folder entries, count and
 * username text views, and a CircleImageView from the circleimageview library. inflate builds the
 * tree from R.layout.fragment_menu and hands its root to bind. bind looks up fourteen children by
 * id in a fixed order and either builds the binding or throws, naming the first one it could not
 * find. No public field aliases the root, so it is reachable only through getRoot.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Only reachable through getRoot; the cast in bind guarantees it is the ScrollView that was
   * passed in.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SwitchCompat cbNightMode;

  @NonNull
  public final ImageView ivMenuBg;

  @NonNull
  public final LinearLayout layoutFolderList;

  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final FrameLayout layoutNewFolder;

  @NonNull
  public final FrameLayout layoutNightMode;

  @NonNull
  public final FrameLayout layoutSetting;

  @NonNull
  public final FrameLayout llFolderAll;

  @NonNull
  public final FrameLayout llFolderDelete;

  @NonNull
  public final CircleImageView login;

  @NonNull
  public final TextView tvAllCount;

  @NonNull
  public final TextView tvDeletedCount;

  @NonNull
  public final LinearLayout tvGetPro;

  @NonNull
  public final TextView tvUsername;

  /**
   * Private, so bind is the only way to create an instance, and every field holds a view that
   * passed its null check.
   */
  private FragmentMenuBinding(@NonNull ScrollView rootView, @NonNull SwitchCompat cbNightMode,
      @NonNull ImageView ivMenuBg, @NonNull LinearLayout layoutFolderList,
      @NonNull LinearLayout layoutLogin, @NonNull FrameLayout layoutNewFolder,
      @NonNull FrameLayout layoutNightMode, @NonNull FrameLayout layoutSetting,
      @NonNull FrameLayout llFolderAll, @NonNull FrameLayout llFolderDelete,
      @NonNull CircleImageView login, @NonNull TextView tvAllCount,
      @NonNull TextView tvDeletedCount, @NonNull LinearLayout tvGetPro,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.cbNightMode = cbNightMode;
    this.ivMenuBg = ivMenuBg;
    this.layoutFolderList = layoutFolderList;
    this.layoutLogin = layoutLogin;
    this.layoutNewFolder = layoutNewFolder;
    this.layoutNightMode = layoutNightMode;
    this.layoutSetting = layoutSetting;
    this.llFolderAll = llFolderAll;
    this.llFolderDelete = llFolderDelete;
    this.login = login;
    this.tvAllCount = tvAllCount;
    this.tvDeletedCount = tvDeletedCount;
    this.tvGetPro = tvGetPro;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated layout root rather than parent, so bind receives the
    // ScrollView; a given parent still supplies its layout params.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    // With attachToParent true, the caller must supply a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView. That cast happens only at the return, after all fourteen
   * lookups, so missing views are reported first and a wrong root type then raises
   * ClassCastException.
   */
  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // A failed lookup breaks here, skipping the return with id left on the id that failed.
    missingId: {
      // Order matters for diagnostics: if cb_night_mode and tv_username are both absent, the break
      // happens at cb_night_mode, so only that name is reported.
      id = R.id.cb_night_mode;
      SwitchCompat cbNightMode = ViewBindings.findChildViewById(rootView, id);
      if (cbNightMode == null) {
        break missingId;
      }

      id = R.id.iv_menu_bg;
      ImageView ivMenuBg = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuBg == null) {
        break missingId;
      }

      id = R.id.layout_folder_list;
      LinearLayout layoutFolderList = ViewBindings.findChildViewById(rootView, id);
      if (layoutFolderList == null) {
        break missingId;
      }

      id = R.id.layout_login;
      LinearLayout layoutLogin = ViewBindings.findChildViewById(rootView, id);
      if (layoutLogin == null) {
        break missingId;
      }

      id = R.id.layout_new_folder;
      FrameLayout layoutNewFolder = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewFolder == null) {
        break missingId;
      }

      id = R.id.layout_night_mode;
      FrameLayout layoutNightMode = ViewBindings.findChildViewById(rootView, id);
      if (layoutNightMode == null) {
        break missingId;
      }

      id = R.id.layout_setting;
      FrameLayout layoutSetting = ViewBindings.findChildViewById(rootView, id);
      if (layoutSetting == null) {
        break missingId;
      }

      id = R.id.ll_folder_all;
      FrameLayout llFolderAll = ViewBindings.findChildViewById(rootView, id);
      if (llFolderAll == null) {
        break missingId;
      }

      id = R.id.ll_folder_delete;
      FrameLayout llFolderDelete = ViewBindings.findChildViewById(rootView, id);
      if (llFolderDelete == null) {
        break missingId;
      }

      // Typed as a CircleImageView; a view with this id of another type would fail the generic
      // assignment with ClassCastException.
      id = R.id.login;
      CircleImageView login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.tv_all_count;
      TextView tvAllCount = ViewBindings.findChildViewById(rootView, id);
      if (tvAllCount == null) {
        break missingId;
      }

      id = R.id.tv_deleted_count;
      TextView tvDeletedCount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeletedCount == null) {
        break missingId;
      }

      id = R.id.tv_get_pro;
      LinearLayout tvGetPro = ViewBindings.findChildViewById(rootView, id);
      if (tvGetPro == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new FragmentMenuBinding((ScrollView) rootView, cbNightMode, ivMenuBg,
          layoutFolderList, layoutLogin, layoutNewFolder, layoutNightMode, layoutSetting,
          llFolderAll, llFolderDelete, login, tvAllCount, tvDeletedCount, tvGetPro, tvUsername);
    }
    // Converts the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps every @NonNull field of a returned binding filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
