/*
 * Wraps a layout whose CoordinatorLayout root holds an included status bar and a LinearLayout
 * content root. bind finds the include by ID, binds it with its own binding class, then finds the
 * content root, throwing with the missing resource name if either lookup returns null. There is no
 * inflate method, so callers must supply an already inflated root.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final IncludeStatusbarViewBinding includeStatusbar;

  @NonNull
  public final LinearLayout layoutRoot;

  private ActivityBaseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull IncludeStatusbarViewBinding includeStatusbar, @NonNull LinearLayout layoutRoot) {
    this.rootView = rootView;
    this.includeStatusbar = includeStatusbar;
    this.layoutRoot = layoutRoot;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.include_statusbar_view;
      View includeStatusbar = ViewBindings.findChildViewById(rootView, R.id.include_statusbar_view);
      if (includeStatusbar == null) {
        break missingId;
      }
      // The include is bound right away, so IncludeStatusbarViewBinding.bind runs before
      // layout_root is looked up.
      IncludeStatusbarViewBinding binding_includeStatusbar = IncludeStatusbarViewBinding.bind(includeStatusbar);

      id = R.id.layout_root;
      LinearLayout layoutRoot = ViewBindings.findChildViewById(rootView, R.id.layout_root);
      if (layoutRoot == null) {
        break missingId;
      }

      // The cast assumes the root view is a CoordinatorLayout.
      return new ActivityBaseBinding((CoordinatorLayout) rootView, binding_includeStatusbar,
          layoutRoot);
    }
    // id still holds the lookup that failed, so the message names either include_statusbar_view or
    // layout_root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
