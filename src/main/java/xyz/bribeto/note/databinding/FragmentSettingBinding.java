/*
 * Holds direct references to the settings screen's views so callers reach each one through a field
 * instead of searching the tree again. The static bind method takes a view that has already been
 * inflated and looks up every required child by resource id, one after another in a fixed order.
 * It then passes all of them, with the root cast to ScrollView, to the private constructor. If any
 * lookup returns null, binding stops at that view and throws with the resource name of that id.
 * Because of this, an instance that is returned has every field set.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value returned by getRoot. bind fills it by casting the view it
   * was given, so that view must be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The six switches come first in the constructor's parameter list and in bind's lookup order.
   * Reading them in that order matches the argument list passed at the end of bind.
   */
  @NonNull
  public final SwitchCompat darkThemeSwitch;

  @NonNull
  public final SwitchCompat doubleBackSwitch;

  @NonNull
  public final SwitchCompat lockSwitch;

  @NonNull
  public final SwitchCompat mainTitleSwitch;

  @NonNull
  public final SwitchCompat showImgSwitch;

  @NonNull
  public final SwitchCompat statusBarSwitch;

  /**
   * Image views found by id under the root. Each field keeps the concrete type its lookup was
   * assigned to, which is ImageView here.
   */
  @NonNull
  public final ImageView evernoteIcon;

  @NonNull
  public final ImageView advanceThemeVipIcon;

  @NonNull
  public final ImageView customBgVipIcon;

  @NonNull
  public final ImageView customEditorBgIcon;

  @NonNull
  public final ImageView customFontVipIcon;

  @NonNull
  public final ImageView customMenuAvatarIcon;

  @NonNull
  public final ImageView customMenuBgIcon;

  /**
   * Containers, from here down to themesLayout, are typed FrameLayout, LinearLayout,
   * HorizontalScrollView or RelativeLayout, one type per view. The declared type must match the
   * view's class in the layout, or bind fails with a ClassCastException at the matching
   * assignment.
   */
  @NonNull
  public final FrameLayout advanceThemeLayout;

  @NonNull
  public final LinearLayout beianLayout;

  @NonNull
  public final LinearLayout bpLayout;

  /**
   * This one is a HorizontalScrollView rather than a plain layout. Code that adds children to it
   * should expect the scroll view's single-child rule to apply.
   */
  @NonNull
  public final HorizontalScrollView colorsLayout;

  @NonNull
  public final FrameLayout customBgLayout;

  @NonNull
  public final FrameLayout customEditorBgLayout;

  @NonNull
  public final FrameLayout customFontLayout;

  @NonNull
  public final FrameLayout customMenuAvatarLayout;

  @NonNull
  public final FrameLayout customMenuBgLayout;

  @NonNull
  public final LinearLayout darkThemeLayout;

  @NonNull
  public final LinearLayout doubleBackLayout;

  @NonNull
  public final LinearLayout editorTextSizeLayout;

  /**
   * Declared as RelativeLayout, unlike the LinearLayout and FrameLayout containers around it.
   */
  @NonNull
  public final RelativeLayout evernoteLayout;

  @NonNull
  public final LinearLayout importLayout;

  @NonNull
  public final LinearLayout lockLayout;

  @NonNull
  public final LinearLayout mainTitleLayout;

  @NonNull
  public final FrameLayout minimalDiaryLayout;

  @NonNull
  public final LinearLayout privateLayout;

  @NonNull
  public final LinearLayout statusBarLayout;

  @NonNull
  public final LinearLayout termLayout;

  @NonNull
  public final LinearLayout verLayout;

  @NonNull
  public final FrameLayout vipLayout;

  @NonNull
  public final FrameLayout widgetLayout;

  @NonNull
  public final FrameLayout zfcLayout;

  @NonNull
  public final LinearLayout showImgInListLayout;

  @NonNull
  public final LinearLayout themesLayout;

  /**
   * Text views, apart from shareLayout, which is a LinearLayout that sits in the middle of this
   * group.
   */
  @NonNull
  public final TextView beianText;

  @NonNull
  public final TextView editorBgPathText;

  @NonNull
  public final TextView editorTextSizeText;

  @NonNull
  public final TextView evernoteText;

  @NonNull
  public final TextView feedbackText;

  @NonNull
  public final TextView fontPathText;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView mainBgPathText;

  @NonNull
  public final TextView menuAvatarPathText;

  @NonNull
  public final TextView menuBgPathText;

  /**
   * Bound to the id tv_share but typed LinearLayout, so it is a container here and not a TextView.
   */
  @NonNull
  public final LinearLayout shareLayout;

  @NonNull
  public final TextView themeText;

  @NonNull
  public final TextView versionText;

  private FragmentSettingBinding(@NonNull ScrollView rootView, @NonNull SwitchCompat darkThemeSwitch,
      @NonNull SwitchCompat doubleBackSwitch, @NonNull SwitchCompat lockSwitch,
      @NonNull SwitchCompat mainTitleSwitch, @NonNull SwitchCompat showImgSwitch,
      @NonNull SwitchCompat statusBarSwitch, @NonNull ImageView evernoteIcon,
      @NonNull ImageView advanceThemeVipIcon, @NonNull ImageView customBgVipIcon,
      @NonNull ImageView customEditorBgIcon, @NonNull ImageView customFontVipIcon,
      @NonNull ImageView customMenuAvatarIcon, @NonNull ImageView customMenuBgIcon,
      @NonNull FrameLayout advanceThemeLayout, @NonNull LinearLayout beianLayout,
      @NonNull LinearLayout bpLayout, @NonNull HorizontalScrollView colorsLayout,
      @NonNull FrameLayout customBgLayout, @NonNull FrameLayout customEditorBgLayout,
      @NonNull FrameLayout customFontLayout, @NonNull FrameLayout customMenuAvatarLayout,
      @NonNull FrameLayout customMenuBgLayout, @NonNull LinearLayout darkThemeLayout,
      @NonNull LinearLayout doubleBackLayout, @NonNull LinearLayout editorTextSizeLayout,
      @NonNull RelativeLayout evernoteLayout, @NonNull LinearLayout importLayout,
      @NonNull LinearLayout lockLayout, @NonNull LinearLayout mainTitleLayout,
      @NonNull FrameLayout minimalDiaryLayout, @NonNull LinearLayout privateLayout,
      @NonNull LinearLayout statusBarLayout, @NonNull LinearLayout termLayout,
      @NonNull LinearLayout verLayout, @NonNull FrameLayout vipLayout,
      @NonNull FrameLayout widgetLayout, @NonNull FrameLayout zfcLayout,
      @NonNull LinearLayout showImgInListLayout, @NonNull LinearLayout themesLayout,
      @NonNull TextView beianText, @NonNull TextView editorBgPathText,
      @NonNull TextView editorTextSizeText, @NonNull TextView evernoteText,
      @NonNull TextView feedbackText, @NonNull TextView fontPathText,
      @NonNull TextView languageText, @NonNull TextView mainBgPathText,
      @NonNull TextView menuAvatarPathText, @NonNull TextView menuBgPathText,
      @NonNull LinearLayout shareLayout, @NonNull TextView themeText,
      @NonNull TextView versionText) {
    // Assignments follow the parameter order exactly. A parameter added or moved here must also be
    // moved in the argument list at the end of bind, or views land in the wrong fields when their
    // types agree.
    this.rootView = rootView;
    this.darkThemeSwitch = darkThemeSwitch;
    this.doubleBackSwitch = doubleBackSwitch;
    this.lockSwitch = lockSwitch;
    this.mainTitleSwitch = mainTitleSwitch;
    this.showImgSwitch = showImgSwitch;
    this.statusBarSwitch = statusBarSwitch;
    this.evernoteIcon = evernoteIcon;
    this.advanceThemeVipIcon = advanceThemeVipIcon;
    this.customBgVipIcon = customBgVipIcon;
    this.customEditorBgIcon = customEditorBgIcon;
    this.customFontVipIcon = customFontVipIcon;
    this.customMenuAvatarIcon = customMenuAvatarIcon;
    this.customMenuBgIcon = customMenuBgIcon;
    this.advanceThemeLayout = advanceThemeLayout;
    this.beianLayout = beianLayout;
    this.bpLayout = bpLayout;
    this.colorsLayout = colorsLayout;
    this.customBgLayout = customBgLayout;
    this.customEditorBgLayout = customEditorBgLayout;
    this.customFontLayout = customFontLayout;
    this.customMenuAvatarLayout = customMenuAvatarLayout;
    this.customMenuBgLayout = customMenuBgLayout;
    this.darkThemeLayout = darkThemeLayout;
    this.doubleBackLayout = doubleBackLayout;
    this.editorTextSizeLayout = editorTextSizeLayout;
    this.evernoteLayout = evernoteLayout;
    this.importLayout = importLayout;
    this.lockLayout = lockLayout;
    this.mainTitleLayout = mainTitleLayout;
    this.minimalDiaryLayout = minimalDiaryLayout;
    this.privateLayout = privateLayout;
    this.statusBarLayout = statusBarLayout;
    this.termLayout = termLayout;
    this.verLayout = verLayout;
    this.vipLayout = vipLayout;
    this.widgetLayout = widgetLayout;
    this.zfcLayout = zfcLayout;
    this.showImgInListLayout = showImgInListLayout;
    this.themesLayout = themesLayout;
    this.beianText = beianText;
    this.editorBgPathText = editorBgPathText;
    this.editorTextSizeText = editorTextSizeText;
    this.evernoteText = evernoteText;
    this.feedbackText = feedbackText;
    this.fontPathText = fontPathText;
    this.languageText = languageText;
    this.mainBgPathText = mainBgPathText;
    this.menuAvatarPathText = menuAvatarPathText;
    this.menuBgPathText = menuBgPathText;
    this.shareLayout = shareLayout;
    this.themeText = themeText;
    this.versionText = versionText;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ScrollView return type. Callers get the scroll
   * view without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Takes the root of the settings layout and returns a binding whose fields all point into that
   * tree. It throws a NullPointerException naming the first required id that has no matching view.
   */
  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. Whichever lookup breaks out of the block, the throw
    // below still knows which id failed.
    int id;
    // A labeled block is used in place of nested ifs. break missingId skips the return and lands
    // on the throw after the block, so one error path serves every lookup.
    missingId: {
      // id is set before the lookup, not after it. That way a null result leaves id pointing at
      // the view that is missing.
      id = R.id.cb_dark_theme;
      // ViewBindings.findChildViewById searches the descendants of rootView and does not match
      // rootView itself. Its generic result is cast to the declared type, so a view of another
      // class throws a ClassCastException here.
      SwitchCompat darkThemeSwitch = ViewBindings.findChildViewById(rootView, R.id.cb_dark_theme);
      // A null result means the layout has no view with this id under the root. Binding stops at
      // once, so later ids are never checked.
      if (darkThemeSwitch == null) {
        break missingId;
      }

      id = R.id.cb_double_back;
      SwitchCompat doubleBackSwitch = ViewBindings.findChildViewById(rootView, R.id.cb_double_back);
      if (doubleBackSwitch == null) {
        break missingId;
      }

      id = R.id.cb_lock;
      SwitchCompat lockSwitch = ViewBindings.findChildViewById(rootView, R.id.cb_lock);
      if (lockSwitch == null) {
        break missingId;
      }

      id = R.id.cb_main_title;
      SwitchCompat mainTitleSwitch = ViewBindings.findChildViewById(rootView, R.id.cb_main_title);
      if (mainTitleSwitch == null) {
        break missingId;
      }

      // The ids mix snake_case and camelCase, as with cbShowImg here. Each field has to be paired
      // with the exact id spelling the layout uses.
      id = R.id.cbShowImg;
      SwitchCompat showImgSwitch = ViewBindings.findChildViewById(rootView, R.id.cbShowImg);
      if (showImgSwitch == null) {
        break missingId;
      }

      id = R.id.cb_statusbar;
      SwitchCompat statusBarSwitch = ViewBindings.findChildViewById(rootView, R.id.cb_statusbar);
      if (statusBarSwitch == null) {
        break missingId;
      }

      id = R.id.ic_evernote;
      ImageView evernoteIcon = ViewBindings.findChildViewById(rootView, R.id.ic_evernote);
      if (evernoteIcon == null) {
        break missingId;
      }

      id = R.id.iv_advance_theme_vip;
      ImageView advanceThemeVipIcon = ViewBindings.findChildViewById(rootView, R.id.iv_advance_theme_vip);
      if (advanceThemeVipIcon == null) {
        break missingId;
      }

      id = R.id.iv_custom_bg_vip;
      ImageView customBgVipIcon = ViewBindings.findChildViewById(rootView, R.id.iv_custom_bg_vip);
      if (customBgVipIcon == null) {
        break missingId;
      }

      id = R.id.iv_custom_editor_bg;
      ImageView customEditorBgIcon = ViewBindings.findChildViewById(rootView, R.id.iv_custom_editor_bg);
      if (customEditorBgIcon == null) {
        break missingId;
      }

      id = R.id.iv_custom_font_vip;
      ImageView customFontVipIcon = ViewBindings.findChildViewById(rootView, R.id.iv_custom_font_vip);
      if (customFontVipIcon == null) {
        break missingId;
      }

      id = R.id.iv_custom_menu_avatar;
      ImageView customMenuAvatarIcon = ViewBindings.findChildViewById(rootView, R.id.iv_custom_menu_avatar);
      if (customMenuAvatarIcon == null) {
        break missingId;
      }

      id = R.id.iv_custom_menu_bg;
      ImageView customMenuBgIcon = ViewBindings.findChildViewById(rootView, R.id.iv_custom_menu_bg);
      if (customMenuBgIcon == null) {
        break missingId;
      }

      id = R.id.layout_advance_theme;
      FrameLayout advanceThemeLayout = ViewBindings.findChildViewById(rootView, R.id.layout_advance_theme);
      if (advanceThemeLayout == null) {
        break missingId;
      }

      // The same pattern repeats for every view: set id, look it up, break on null. A new view
      // needs all three steps plus a field and a constructor parameter.
      id = R.id.layoutBeian;
      LinearLayout beianLayout = ViewBindings.findChildViewById(rootView, R.id.layoutBeian);
      if (beianLayout == null) {
        break missingId;
      }

      id = R.id.layout_bp;
      LinearLayout bpLayout = ViewBindings.findChildViewById(rootView, R.id.layout_bp);
      if (bpLayout == null) {
        break missingId;
      }

      id = R.id.layout_colors;
      HorizontalScrollView colorsLayout = ViewBindings.findChildViewById(rootView, R.id.layout_colors);
      if (colorsLayout == null) {
        break missingId;
      }

      id = R.id.layout_custom_bg;
      FrameLayout customBgLayout = ViewBindings.findChildViewById(rootView, R.id.layout_custom_bg);
      if (customBgLayout == null) {
        break missingId;
      }

      id = R.id.layout_custom_editor_bg;
      FrameLayout customEditorBgLayout = ViewBindings.findChildViewById(rootView, R.id.layout_custom_editor_bg);
      if (customEditorBgLayout == null) {
        break missingId;
      }

      id = R.id.layout_custom_font;
      FrameLayout customFontLayout = ViewBindings.findChildViewById(rootView, R.id.layout_custom_font);
      if (customFontLayout == null) {
        break missingId;
      }

      id = R.id.layout_custom_menu_avatar;
      FrameLayout customMenuAvatarLayout = ViewBindings.findChildViewById(rootView, R.id.layout_custom_menu_avatar);
      if (customMenuAvatarLayout == null) {
        break missingId;
      }

      id = R.id.layout_custom_menu_bg;
      FrameLayout customMenuBgLayout = ViewBindings.findChildViewById(rootView, R.id.layout_custom_menu_bg);
      if (customMenuBgLayout == null) {
        break missingId;
      }

      id = R.id.layout_dark_theme;
      LinearLayout darkThemeLayout = ViewBindings.findChildViewById(rootView, R.id.layout_dark_theme);
      if (darkThemeLayout == null) {
        break missingId;
      }

      id = R.id.layout_double_back;
      LinearLayout doubleBackLayout = ViewBindings.findChildViewById(rootView, R.id.layout_double_back);
      if (doubleBackLayout == null) {
        break missingId;
      }

      id = R.id.layout_editor_textsize;
      LinearLayout editorTextSizeLayout = ViewBindings.findChildViewById(rootView, R.id.layout_editor_textsize);
      if (editorTextSizeLayout == null) {
        break missingId;
      }

      id = R.id.layout_evernote;
      RelativeLayout evernoteLayout = ViewBindings.findChildViewById(rootView, R.id.layout_evernote);
      if (evernoteLayout == null) {
        break missingId;
      }

      id = R.id.layout_import;
      LinearLayout importLayout = ViewBindings.findChildViewById(rootView, R.id.layout_import);
      if (importLayout == null) {
        break missingId;
      }

      id = R.id.layout_lock;
      LinearLayout lockLayout = ViewBindings.findChildViewById(rootView, R.id.layout_lock);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.layout_main_title;
      LinearLayout mainTitleLayout = ViewBindings.findChildViewById(rootView, R.id.layout_main_title);
      if (mainTitleLayout == null) {
        break missingId;
      }

      // Declared as FrameLayout, so the view with id layoutMinimalDiary must be a FrameLayout or a
      // subclass of it.
      id = R.id.layoutMinimalDiary;
      FrameLayout minimalDiaryLayout = ViewBindings.findChildViewById(rootView, R.id.layoutMinimalDiary);
      if (minimalDiaryLayout == null) {
        break missingId;
      }

      id = R.id.layout_private;
      LinearLayout privateLayout = ViewBindings.findChildViewById(rootView, R.id.layout_private);
      if (privateLayout == null) {
        break missingId;
      }

      id = R.id.layout_statusbar;
      LinearLayout statusBarLayout = ViewBindings.findChildViewById(rootView, R.id.layout_statusbar);
      if (statusBarLayout == null) {
        break missingId;
      }

      id = R.id.layoutTerm;
      LinearLayout termLayout = ViewBindings.findChildViewById(rootView, R.id.layoutTerm);
      if (termLayout == null) {
        break missingId;
      }

      id = R.id.layout_ver;
      LinearLayout verLayout = ViewBindings.findChildViewById(rootView, R.id.layout_ver);
      if (verLayout == null) {
        break missingId;
      }

      id = R.id.layout_vip;
      FrameLayout vipLayout = ViewBindings.findChildViewById(rootView, R.id.layout_vip);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.layout_widget;
      FrameLayout widgetLayout = ViewBindings.findChildViewById(rootView, R.id.layout_widget);
      if (widgetLayout == null) {
        break missingId;
      }

      id = R.id.layoutZFC;
      FrameLayout zfcLayout = ViewBindings.findChildViewById(rootView, R.id.layoutZFC);
      if (zfcLayout == null) {
        break missingId;
      }

      // The id is showImgInList, but the field it fills is showImgInListLayout, declared as a
      // LinearLayout.
      id = R.id.showImgInList;
      LinearLayout showImgInListLayout = ViewBindings.findChildViewById(rootView, R.id.showImgInList);
      if (showImgInListLayout == null) {
        break missingId;
      }

      id = R.id.themes_layout;
      LinearLayout themesLayout = ViewBindings.findChildViewById(rootView, R.id.themes_layout);
      if (themesLayout == null) {
        break missingId;
      }

      id = R.id.tvBeian;
      TextView beianText = ViewBindings.findChildViewById(rootView, R.id.tvBeian);
      if (beianText == null) {
        break missingId;
      }

      id = R.id.tv_editor_bg_path;
      TextView editorBgPathText = ViewBindings.findChildViewById(rootView, R.id.tv_editor_bg_path);
      if (editorBgPathText == null) {
        break missingId;
      }

      id = R.id.tv_editor_textsize;
      TextView editorTextSizeText = ViewBindings.findChildViewById(rootView, R.id.tv_editor_textsize);
      if (editorTextSizeText == null) {
        break missingId;
      }

      id = R.id.tv_evernote;
      TextView evernoteText = ViewBindings.findChildViewById(rootView, R.id.tv_evernote);
      if (evernoteText == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView feedbackText = ViewBindings.findChildViewById(rootView, R.id.tvFeedback);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.tv_font_path;
      TextView fontPathText = ViewBindings.findChildViewById(rootView, R.id.tv_font_path);
      if (fontPathText == null) {
        break missingId;
      }

      id = R.id.tv_language;
      TextView languageText = ViewBindings.findChildViewById(rootView, R.id.tv_language);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.tv_main_bg_path;
      TextView mainBgPathText = ViewBindings.findChildViewById(rootView, R.id.tv_main_bg_path);
      if (mainBgPathText == null) {
        break missingId;
      }

      id = R.id.tv_menu_avatar_path;
      TextView menuAvatarPathText = ViewBindings.findChildViewById(rootView, R.id.tv_menu_avatar_path);
      if (menuAvatarPathText == null) {
        break missingId;
      }

      id = R.id.tv_menu_bg_path;
      TextView menuBgPathText = ViewBindings.findChildViewById(rootView, R.id.tv_menu_bg_path);
      if (menuBgPathText == null) {
        break missingId;
      }

      // Looked up as LinearLayout even though the id starts with tv_. A TextView carrying this id
      // would throw a ClassCastException rather than return null.
      id = R.id.tv_share;
      LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, R.id.tv_share);
      if (shareLayout == null) {
        break missingId;
      }

      id = R.id.tv_theme;
      TextView themeText = ViewBindings.findChildViewById(rootView, R.id.tv_theme);
      if (themeText == null) {
        break missingId;
      }

      // The last lookup. If it succeeds, every local below is non-null and the constructor call
      // can go ahead.
      id = R.id.tv_version;
      TextView versionText = ViewBindings.findChildViewById(rootView, R.id.tv_version);
      if (versionText == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all children are found. A root of another class
      // therefore throws a ClassCastException even when every child exists.
      return new FragmentSettingBinding((ScrollView) rootView, darkThemeSwitch, doubleBackSwitch,
          lockSwitch, mainTitleSwitch, showImgSwitch, statusBarSwitch, evernoteIcon,
          advanceThemeVipIcon, customBgVipIcon, customEditorBgIcon, customFontVipIcon,
          customMenuAvatarIcon, customMenuBgIcon, advanceThemeLayout, beianLayout, bpLayout,
          colorsLayout, customBgLayout, customEditorBgLayout, customFontLayout,
          customMenuAvatarLayout, customMenuBgLayout, darkThemeLayout, doubleBackLayout,
          editorTextSizeLayout, evernoteLayout, importLayout, lockLayout, mainTitleLayout,
          minimalDiaryLayout, privateLayout, statusBarLayout, termLayout, verLayout, vipLayout,
          widgetLayout, zfcLayout, showImgInListLayout, themesLayout, beianText, editorBgPathText,
          editorTextSizeText, evernoteText, feedbackText, fontPathText, languageText, mainBgPathText,
          menuAvatarPathText, menuBgPathText, shareLayout, themeText, versionText);
    }
    // Reached only through a break. getResourceName turns the int id into package:type/entry form.
    // For example, if cb_lock is absent, id equals R.id.cb_lock and the text ends in id/cb_lock.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries only the first missing id. When two views are absent, only the earlier
    // one in the lookup order above is reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
