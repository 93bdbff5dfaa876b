/*
 * Binds the full preview screen's layout to typed fields: a CoordinatorLayout root with title and
 * script text, edit and more icons, a scrolling preview area with a markdown stub and container, a
 * draggable bottom sheet with share, copy and save buttons, and an included status bar. inflate
 * loads the layout detached, attaches it only when asked, and passes the root to bind. bind
 * resolves every child in a fixed order and throws on the first one missing, naming its resource.
 * All fields are final and set once by the private constructor.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

import xyz.bribeto.note.ui.widget.DragHandleView;

/**
 * Instances come only from bind, which returns only after every lookup has found its view.
 */
public final class ActivityFullPreviewBinding implements ViewBinding {
  /**
   * Same object as rootCoordinator; both come from the view passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomSheetLayout;

  @NonNull
  public final DragHandleView dragHandle;

  @NonNull
  public final ImageView icEdit;

  @NonNull
  public final ImageView icMore;

  @NonNull
  public final View layerBlack;

  @NonNull
  public final LinearLayout layoutBorder;

  @NonNull
  public final FrameLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutCopy;

  @NonNull
  public final LinearLayout layoutOther;

  @NonNull
  public final LinearLayout layoutPreview;

  @NonNull
  public final LinearLayout layoutQq;

  @NonNull
  public final LinearLayout layoutSave;

  @NonNull
  public final LinearLayout layoutShareButtons;

  @NonNull
  public final LinearLayout layoutTopOpts;

  @NonNull
  public final LinearLayout layoutWeibo;

  @NonNull
  public final LinearLayout layoutWx;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final FrameLayout markdownContainer;

  /**
   * Holds the stub as found at bind time; once a ViewStub is inflated it leaves the hierarchy, so
   * this reference then points at a detached stub.
   */
  @NonNull
  public final ViewStub markdownStub;

  /**
   * Not looked up by ID; this is the root itself cast to CoordinatorLayout, so it equals rootView.
   */
  @NonNull
  public final CoordinatorLayout rootCoordinator;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Filled from the view with ID statusbar, wrapped in its own binding, so its children are
   * reached through this object.
   */
  @NonNull
  public final IncludeStatusbarViewBinding includeStatusbar;

  @NonNull
  public final TextView tvScript;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so an instance exists only after bind's lookups succeed; the argument order must
   * match the call in bind.
   */
  private ActivityFullPreviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomSheetLayout, @NonNull DragHandleView dragHandle,
      @NonNull ImageView icEdit, @NonNull ImageView icMore, @NonNull View layerBlack,
      @NonNull LinearLayout layoutBorder, @NonNull FrameLayout layoutBottom,
      @NonNull LinearLayout layoutCopy, @NonNull LinearLayout layoutOther,
      @NonNull LinearLayout layoutPreview, @NonNull LinearLayout layoutQq,
      @NonNull LinearLayout layoutSave, @NonNull LinearLayout layoutShareButtons,
      @NonNull LinearLayout layoutTopOpts, @NonNull LinearLayout layoutWeibo,
      @NonNull LinearLayout layoutWx, @NonNull LinearLayout listContainer,
      @NonNull FrameLayout markdownContainer, @NonNull ViewStub markdownStub,
      @NonNull CoordinatorLayout rootCoordinator, @NonNull NestedScrollView scrollView,
      @NonNull IncludeStatusbarViewBinding includeStatusbar, @NonNull TextView tvScript,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomSheetLayout = bottomSheetLayout;
    this.dragHandle = dragHandle;
    this.icEdit = icEdit;
    this.icMore = icMore;
    this.layerBlack = layerBlack;
    this.layoutBorder = layoutBorder;
    this.layoutBottom = layoutBottom;
    this.layoutCopy = layoutCopy;
    this.layoutOther = layoutOther;
    this.layoutPreview = layoutPreview;
    this.layoutQq = layoutQq;
    this.layoutSave = layoutSave;
    this.layoutShareButtons = layoutShareButtons;
    this.layoutTopOpts = layoutTopOpts;
    this.layoutWeibo = layoutWeibo;
    this.layoutWx = layoutWx;
    this.listContainer = listContainer;
    this.markdownContainer = markdownContainer;
    this.markdownStub = markdownStub;
    this.rootCoordinator = rootCoordinator;
    this.scrollView = scrollView;
    this.includeStatusbar = includeStatusbar;
    this.tvScript = tvScript;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and then adds the root by hand; with attachToParent true the parent
    // must not be null or addView fails.
    View root = inflater.inflate(R.layout.activity_full_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind sees the same inflated root whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityFullPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that a missing view can be named in the exception.
    int id;
    // Labeled block: a failed lookup breaks out with id set to the missing view, while success
    // returns from inside, so the code after the block runs only on failure.
    missingId: {
      id = R.id.bottom_sheet_layout;
      FrameLayout bottomSheetLayout = ViewBindings.findChildViewById(rootView, R.id.bottom_sheet_layout);
      if (bottomSheetLayout == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      DragHandleView dragHandle = ViewBindings.findChildViewById(rootView, R.id.drag_handle);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.ic_edit;
      ImageView icEdit = ViewBindings.findChildViewById(rootView, R.id.ic_edit);
      if (icEdit == null) {
        break missingId;
      }

      id = R.id.ic_more;
      ImageView icMore = ViewBindings.findChildViewById(rootView, R.id.ic_more);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.layer_black;
      // Typed as a plain View, so any widget class works for layer_black.
      View layerBlack = ViewBindings.findChildViewById(rootView, R.id.layer_black);
      if (layerBlack == null) {
        break missingId;
      }

      id = R.id.layout_border;
      LinearLayout layoutBorder = ViewBindings.findChildViewById(rootView, R.id.layout_border);
      if (layoutBorder == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      FrameLayout layoutBottom = ViewBindings.findChildViewById(rootView, R.id.layout_bottom);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_copy;
      LinearLayout layoutCopy = ViewBindings.findChildViewById(rootView, R.id.layout_copy);
      if (layoutCopy == null) {
        break missingId;
      }

      id = R.id.layout_other;
      LinearLayout layoutOther = ViewBindings.findChildViewById(rootView, R.id.layout_other);
      if (layoutOther == null) {
        break missingId;
      }

      id = R.id.layout_preview;
      LinearLayout layoutPreview = ViewBindings.findChildViewById(rootView, R.id.layout_preview);
      if (layoutPreview == null) {
        break missingId;
      }

      id = R.id.layout_qq;
      LinearLayout layoutQq = ViewBindings.findChildViewById(rootView, R.id.layout_qq);
      if (layoutQq == null) {
        break missingId;
      }

      id = R.id.layout_save;
      LinearLayout layoutSave = ViewBindings.findChildViewById(rootView, R.id.layout_save);
      if (layoutSave == null) {
        break missingId;
      }

      id = R.id.layout_share_buttons;
      LinearLayout layoutShareButtons = ViewBindings.findChildViewById(rootView, R.id.layout_share_buttons);
      if (layoutShareButtons == null) {
        break missingId;
      }

      id = R.id.layout_top_opts;
      LinearLayout layoutTopOpts = ViewBindings.findChildViewById(rootView, R.id.layout_top_opts);
      if (layoutTopOpts == null) {
        break missingId;
      }

      id = R.id.layout_weibo;
      LinearLayout layoutWeibo = ViewBindings.findChildViewById(rootView, R.id.layout_weibo);
      if (layoutWeibo == null) {
        break missingId;
      }

      id = R.id.layout_wx;
      LinearLayout layoutWx = ViewBindings.findChildViewById(rootView, R.id.layout_wx);
      if (layoutWx == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, R.id.list_container);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.markdown_container;
      FrameLayout markdownContainer = ViewBindings.findChildViewById(rootView, R.id.markdown_container);
      if (markdownContainer == null) {
        break missingId;
      }

      id = R.id.markdown_stub;
      ViewStub markdownStub = ViewBindings.findChildViewById(rootView, R.id.markdown_stub);
      if (markdownStub == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups, so a root that is not a
      // CoordinatorLayout throws ClassCastException even if later views are absent.
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

      // The ID comes from the com.yalantis.ucrop R class rather than the app's own R; the layout's
      // scroll view must carry that same ID value for this lookup to succeed.
      id = com.yalantis.ucrop.R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, com.yalantis.ucrop.R.id.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.statusbar;
      // Found as a plain View first, then wrapped by its own binding.
      View statusbar = ViewBindings.findChildViewById(rootView, R.id.statusbar);
      if (statusbar == null) {
        break missingId;
      }
      // Binding the include here runs its lookups before tv_script and tv_title are checked.
      IncludeStatusbarViewBinding binding_statusbar = IncludeStatusbarViewBinding.bind(statusbar);

      id = R.id.tv_script;
      TextView tvScript = ViewBindings.findChildViewById(rootView, R.id.tv_script);
      if (tvScript == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        break missingId;
      }

      // rootCoordinator is passed twice, once as the root and once for the field of that name.
      return new ActivityFullPreviewBinding(rootCoordinator, bottomSheetLayout, dragHandle, icEdit,
          icMore, layerBlack, layoutBorder, layoutBottom, layoutCopy, layoutOther, layoutPreview,
          layoutQq, layoutSave, layoutShareButtons, layoutTopOpts, layoutWeibo, layoutWx,
          listContainer, markdownContainer, markdownStub, rootCoordinator, scrollView,
          binding_statusbar, tvScript, tvTitle);
    }
    // For example, if every view through markdown_stub exists but the scroll view does not, id
    // holds the ucrop scrollView ID and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
