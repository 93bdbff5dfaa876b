/*
 * Binds an inflated about-screen view tree whose root is a FrameLayout to typed fields, so callers
 * reach its toolbar, app bar, button and four text views without repeated lookups. The static bind
 * method finds each child by resource ID and stops at the first one that is absent. Only after all
 * are found does it pass the root and the children to the private constructor, and getRoot hands
 * back that same root. An instance therefore exists only when every listed child was found.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mad.minimalnote.R;

public final class FragmentAboutBinding implements ViewBinding {
    @Override public FrameLayout getRoot() {
      return root;
    }
  
    /**
     * Held privately and reached only through getRoot, whose return type is narrowed from View to
     * FrameLayout.
     */
    private final FrameLayout root;
    public final LinearLayout appBar;
    /**
     * Bound to the child with ID fav_pro, so the field name and the ID differ.
     */
    public final MaterialButton favButton;
    public final Toolbar toolbar;
    public final TextView privateUrlText;
    public final TextView updateText;
    public final TextView versionText;
    public final TextView wechatText;
    /**
     * Private, so bind is the only way to get an instance, and bind passes no null argument.
     */
    private FragmentAboutBinding(FrameLayout root, LinearLayout appBar,
        MaterialButton favButton, Toolbar toolbar, TextView privateUrlText, TextView updateText,
        TextView versionText, TextView wechatText) {
           this.root = root;
           this.appBar = appBar;
           this.favButton = favButton;
           this.toolbar = toolbar;
           this.privateUrlText = privateUrlText;
           this.updateText = updateText;
           this.versionText = versionText;
           this.wechatText = wechatText;
    }
    

    /**
     * Looks up each child among the descendants of view with ViewBindings.findChildViewById. The
     * first lookup that returns null throws a NullPointerException naming the full resource; for
     * example, a layout lacking app_bar fails at the first check, before any other lookup runs. A
     * child of the wrong class fails with ClassCastException at its assignment, because the
     * declared local type decides the cast.
     */
    public static FragmentAboutBinding bind(View view) {
      LinearLayout appBar = ViewBindings.findChildViewById(view, R.id.app_bar);
      if (appBar == null) {
          String resourceName = view.getResources().getResourceName(R.id.app_bar);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      MaterialButton favButton = ViewBindings.findChildViewById(view, R.id.fav_pro);
      if (favButton == null) {
          String resourceName = view.getResources().getResourceName(R.id.fav_pro);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      Toolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
      if (toolbar == null) {
          String resourceName = view.getResources().getResourceName(R.id.toolbar);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      TextView privateUrlText = ViewBindings.findChildViewById(view, R.id.tv_private_url);
      if (privateUrlText == null) {
          String resourceName = view.getResources().getResourceName(R.id.tv_private_url);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      TextView updateText = ViewBindings.findChildViewById(view, R.id.tv_update);
      if (updateText == null) {
          String resourceName = view.getResources().getResourceName(R.id.tv_update);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      TextView versionText = ViewBindings.findChildViewById(view, R.id.tv_version);
      if (versionText == null) {
          String resourceName = view.getResources().getResourceName(R.id.tv_version);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      TextView wechatText = ViewBindings.findChildViewById(view, R.id.tv_wechat);
      if (wechatText == null) {
          String resourceName = view.getResources().getResourceName(R.id.tv_wechat);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // The root cast happens last, so a view that is not a FrameLayout throws ClassCastException
      // only after all seven children were found.
      return new FragmentAboutBinding(
            ((FrameLayout) view),
            appBar,
            favButton,
            toolbar,
            privateUrlText,
            updateText,
            versionText,
            wechatText
      );
    }
}
