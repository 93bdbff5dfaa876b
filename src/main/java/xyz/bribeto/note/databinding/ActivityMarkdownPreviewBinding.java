/*
 * Binds the markdown preview layout to typed fields. The inflate methods inflate
 * R.layout.activity_markdown_preview and pass the result to bind. bind then finds each required
 * child by id, in order, and wraps the toolbar subtree in its own LayoutToolbarBinding. Only when
 * every lookup succeeds does bind build the binding through the private constructor; otherwise it
 * throws, naming the first missing id.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

import xyz.bribeto.note.ui.markdown.MarkdownPreviewView;

public final class ActivityMarkdownPreviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final FrameLayout bottomSheetLayout;

  @NonNull
  public final MarkdownPreviewView containerLayout;

  @NonNull
  public final View layerBlack;

  @NonNull
  public final FrameLayout layoutPreviewContainer;

  /**
   * The same object as root; bind takes it by casting rootView, because child lookups never match
   * the root.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * A nested binding rather than a view: bind finds the toolbar view, then hands it to
   * LayoutToolbarBinding.bind, which supplies the toolbar's own children.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView tvPs;

  private ActivityMarkdownPreviewBinding(@NonNull CoordinatorLayout root,
      @NonNull FrameLayout bottomSheetLayout, @NonNull MarkdownPreviewView containerLayout,
      @NonNull View layerBlack, @NonNull FrameLayout layoutPreviewContainer,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull NestedScrollView scrollView,
      @NonNull LayoutToolbarBinding toolbar, @NonNull TextView tvPs) {
    this.root = root;
    this.bottomSheetLayout = bottomSheetLayout;
    this.containerLayout = containerLayout;
    this.layerBlack = layerBlack;
    this.layoutPreviewContainer = layoutPreviewContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvPs = tvPs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMarkdownPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarkdownPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned value as the layout's CoordinatorLayout root rather
    // than the parent; attachment happens by hand below, and then only when parent is non-null.
    View root = inflater.inflate(R.layout.activity_markdown_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarkdownPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_sheet_layout;
      FrameLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.container_layout;
      MarkdownPreviewView containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.layer_black;
      View layerBlack = ViewBindings.findChildViewById(rootView, id);
      if (layerBlack == null) {
        break missingId;
      }

      id = R.id.layout_preview_container;
      FrameLayout layoutPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreviewContainer == null) {
        break missingId;
      }

      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      // This id constant comes from the com.yalantis.ucrop library's R class, not the app's own R.
      id = com.yalantis.ucrop.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Kept as a plain View so it can be passed to LayoutToolbarBinding.bind on the next line.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives an existing view. Its
      // result, not the raw view, goes into the toolbar field.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.tv_ps;
      TextView tvPs = ViewBindings.findChildViewById(rootView, id);
      if (tvPs == null) {
        break missingId;
      }

      // Reached after all six child lookups succeed; rootView must be a CoordinatorLayout or the
      // cast throws.
      return new ActivityMarkdownPreviewBinding((CoordinatorLayout) rootView, bottomSheetLayout,
          containerLayout, layerBlack, layoutPreviewContainer, coordinatorLayout, scrollView,
          binding_toolbar, tvPs);
    }
    // Turns the id of the first missing child into a full resource name, which becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
