/*
 * Binds a drawer-based main layout to typed fields. bind looks up each required child by id in a
 * fixed order and checks each result before the next lookup. Once all are found, it builds the
 * binding through the private constructor. Only bind is offered, so the caller must already have a
 * view tree, for example one set with setContentView and then retrieved. The first missing child
 * ends the lookups and leads to an exception.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout root;

  @NonNull
  public final ImageView bgImg;

  @NonNull
  public final FrameLayout drawerContainer;

  /**
   * Refers to the same object as root, because bind casts rootView for both fields rather than
   * searching for it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView icCloseSearch;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final View layoutBgImg;

  @NonNull
  public final FrameLayout layoutSearchInput;

  /**
   * Filled from the view with R.id.root, a LinearLayout inside the drawer, not the DrawerLayout
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout rootContent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewStatusbar;

  private ActivityMainBinding(@NonNull DrawerLayout root, @NonNull ImageView bgImg,
      @NonNull FrameLayout drawerContainer, @NonNull DrawerLayout drawerLayout,
      @NonNull EditText etSearch, @NonNull FrameLayout fragmentContainer,
      @NonNull ImageView icCloseSearch, @NonNull ImageView ivBg, @NonNull View layoutBgImg,
      @NonNull FrameLayout layoutSearchInput, @NonNull LinearLayout rootContent,
      @NonNull Toolbar toolbar, @NonNull View viewStatusbar) {
    this.root = root;
    this.bgImg = bgImg;
    this.drawerContainer = drawerContainer;
    this.drawerLayout = drawerLayout;
    this.etSearch = etSearch;
    this.fragmentContainer = fragmentContainer;
    this.icCloseSearch = icCloseSearch;
    this.ivBg = ivBg;
    this.layoutBgImg = layoutBgImg;
    this.layoutSearchInput = layoutSearchInput;
    this.rootContent = rootContent;
    this.toolbar = toolbar;
    this.viewStatusbar = viewStatusbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in this order, and the first id that yields null is the one reported in
      // the exception.
      id = R.id.bg_img;
      ImageView bgImg = ViewBindings.findChildViewById(rootView, id);
      if (bgImg == null) {
        break missingId;
      }

      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      // The drawer is the root itself, and findChildViewById only searches descendants, so the
      // root is cast here rather than looked up.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ic_close_search;
      ImageView icCloseSearch = ViewBindings.findChildViewById(rootView, id);
      if (icCloseSearch == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.layout_bg_img;
      View layoutBgImg = ViewBindings.findChildViewById(rootView, id);
      if (layoutBgImg == null) {
        break missingId;
      }

      id = R.id.layout_search_input;
      FrameLayout layoutSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchInput == null) {
        break missingId;
      }

      id = R.id.root;
      // The id is named root, but the result goes into rootContent to keep it apart from the
      // binding's own root field.
      LinearLayout rootContent = ViewBindings.findChildViewById(rootView, id);
      if (rootContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_statusbar;
      View viewStatusbar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, bgImg, drawerContainer, drawerLayout,
          etSearch, fragmentContainer, icCloseSearch, ivBg, layoutBgImg, layoutSearchInput,
          rootContent, toolbar, viewStatusbar);
    }
    // id still holds the failed lookup's value, which is turned into a package:type/entry name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
