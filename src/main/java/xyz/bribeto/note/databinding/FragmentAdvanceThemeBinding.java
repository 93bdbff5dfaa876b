/*
 * Holds typed references to the advanced theme screen's views: a LinearLayout root, an apply
 * button of type BackgroundWrapperView, five CircleCheckView swatches, a background ImageView, a
 * toolbar and a ViewPager. bind resolves every child by resource ID in a fixed order and fails
 * fast with a NullPointerException that names the first ID not found. Only then does it cast the
 * root and build the binding through the private constructor. getRoot returns the root the binding
 * was built with, so the instance and its fields stay tied to one inflated tree.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.mad.minimalnote.R;

import xyz.bribeto.note.ui.widget.BackgroundWrapperView;
import xyz.bribeto.note.ui.widget.CircleCheckView;

public final class FragmentAdvanceThemeBinding implements ViewBinding {
    @Override public LinearLayout getRoot() {
      return root;
    }
  
    private final LinearLayout root;
    /**
     * Bound to the view with ID btn_apply_theme; the layout must declare a BackgroundWrapperView
     * there, or the assignment in bind throws ClassCastException.
     */
    public final BackgroundWrapperView applyThemeButton;
    /**
     * The five swatches map to IDs color1 through color5 by argument position in bind's return
     * statement, so reordering the constructor parameters without matching that call would
     * silently swap fields.
     */
    public final CircleCheckView color1;
    public final CircleCheckView color2;
    public final CircleCheckView color3;
    public final CircleCheckView color4;
    public final CircleCheckView color5;
    /**
     * Bound to the view with ID iv_bg_blur.
     */
    public final ImageView blurBackground;
    public final Toolbar toolbar;
    public final ViewPager viewPager;
    private FragmentAdvanceThemeBinding(LinearLayout root, BackgroundWrapperView applyThemeButton,
        CircleCheckView color1, CircleCheckView color2, CircleCheckView color3,
        CircleCheckView color4, CircleCheckView color5, ImageView blurBackground, Toolbar toolbar,
        ViewPager viewPager) {
           this.root = root;
           this.applyThemeButton = applyThemeButton;
           this.color1 = color1;
           this.color2 = color2;
           this.color3 = color3;
           this.color4 = color4;
           this.color5 = color5;
           this.blurBackground = blurBackground;
           this.toolbar = toolbar;
           this.viewPager = viewPager;
    }
    

    /**
     * Returns a binding only when all nine children exist under view. The lookups run in
     * declaration order, so if both color3 and toolbar are absent, the message names color3.
     * findChildViewById is generic, so the declared local type decides the cast, and a mismatched
     * widget throws ClassCastException on that line.
     */
    public static FragmentAdvanceThemeBinding bind(View view) {
      BackgroundWrapperView applyThemeButton = ViewBindings.findChildViewById(view, R.id.btn_apply_theme);
      if (applyThemeButton == null) {
          String resourceName = view.getResources().getResourceName(R.id.btn_apply_theme);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      CircleCheckView color1 = ViewBindings.findChildViewById(view, R.id.color1);
      if (color1 == null) {
          String resourceName = view.getResources().getResourceName(R.id.color1);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      CircleCheckView color2 = ViewBindings.findChildViewById(view, R.id.color2);
      if (color2 == null) {
          String resourceName = view.getResources().getResourceName(R.id.color2);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      CircleCheckView color3 = ViewBindings.findChildViewById(view, R.id.color3);
      if (color3 == null) {
          String resourceName = view.getResources().getResourceName(R.id.color3);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      CircleCheckView color4 = ViewBindings.findChildViewById(view, R.id.color4);
      if (color4 == null) {
          String resourceName = view.getResources().getResourceName(R.id.color4);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      CircleCheckView color5 = ViewBindings.findChildViewById(view, R.id.color5);
      if (color5 == null) {
          String resourceName = view.getResources().getResourceName(R.id.color5);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      ImageView blurBackground = ViewBindings.findChildViewById(view, R.id.iv_bg_blur);
      if (blurBackground == null) {
          String resourceName = view.getResources().getResourceName(R.id.iv_bg_blur);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
      if (toolbar == null) {
          String resourceName = view.getResources().getResourceName(R.id.toolbar);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      ViewPager viewPager = ViewBindings.findChildViewById(view, R.id.viewPager);
      if (viewPager == null) {
          String resourceName = view.getResources().getResourceName(R.id.viewPager);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // The root is cast to LinearLayout only here, after every child lookup has passed.
      return new FragmentAdvanceThemeBinding(
            ((LinearLayout) view),
            applyThemeButton,
            color1,
            color2,
            color3,
            color4,
            color5,
            blurBackground,
            toolbar,
            viewPager
      );
    }
}
