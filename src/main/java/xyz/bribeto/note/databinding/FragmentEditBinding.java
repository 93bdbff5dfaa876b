/*
 * Binds the editor view tree, rooted at a FrameLayout, including two nested bindings for the
 * markdown and normal tool bars. inflate inflates the fragment_edit layout and passes it to bind.
 * bind finds each child by ID and throws on the first missing one. It also wraps the two tool
 * containers with their own binding classes' bind methods. The private constructor then stores
 * everything, and getRoot returns the inflated root.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

import xyz.bribeto.note.ui.widget.DetectClickFrameLayout;
import xyz.bribeto.note.ui.widget.DisableChangeSizeRecyclerView;

public final class FragmentEditBinding implements ViewBinding {
    @Override public FrameLayout getRoot() {
      return root;
    }
    
    /**
     * Inflates against parent without attaching, then adds the view manually when attachToParent
     * is true, which requires a non-null parent.
     */
    public static FragmentEditBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    private final FrameLayout root;
    public final ListView backgroundListView;
    public final DetectClickFrameLayout editRootLayout;
    public final FrameLayout bottomToolsLayout;
    /**
     * Not a view but a nested binding, built by LayoutToolMarkdownBinding.bind from the child with
     * ID markdownTools.
     */
    public final LayoutToolMarkdownBinding markdownTools;
    public final LayoutToolNormalBinding normalTools;
    /**
     * Bound to ID recyclerView, which differs from the recycler_view ID used by other bindings in
     * this package.
     */
    public final DisableChangeSizeRecyclerView recyclerView;
    private FragmentEditBinding(FrameLayout root, ListView backgroundListView,
        DetectClickFrameLayout editRootLayout, FrameLayout bottomToolsLayout,
        LayoutToolMarkdownBinding markdownTools, LayoutToolNormalBinding normalTools,
        DisableChangeSizeRecyclerView recyclerView) {
           this.root = root;
           this.backgroundListView = backgroundListView;
           this.editRootLayout = editRootLayout;
           this.bottomToolsLayout = bottomToolsLayout;
           this.markdownTools = markdownTools;
           this.normalTools = normalTools;
           this.recyclerView = recyclerView;
    }
    

    /**
     * Order matters for the nested bindings. Each tool container is null-checked here before its
     * view is handed to the nested bind, so a missing markdownTools yields this method's message
     * naming that ID. Any exception thrown inside a nested bind propagates out before the later
     * lookups run.
     */
    public static FragmentEditBinding bind(View view) {
      ListView backgroundListView = ViewBindings.findChildViewById(view, R.id.backgroundListView);
      if (backgroundListView == null) {
          String resourceName = view.getResources().getResourceName(R.id.backgroundListView);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      DetectClickFrameLayout editRootLayout = ViewBindings.findChildViewById(view, R.id.edit_root_layout);
      if (editRootLayout == null) {
          String resourceName = view.getResources().getResourceName(R.id.edit_root_layout);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      FrameLayout bottomToolsLayout = ViewBindings.findChildViewById(view, R.id.layout_bottom_tools);
      if (bottomToolsLayout == null) {
          String resourceName = view.getResources().getResourceName(R.id.layout_bottom_tools);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      View markdownToolsView = ViewBindings.findChildViewById(view, R.id.markdownTools);
      if (markdownToolsView == null) {
          String resourceName = view.getResources().getResourceName(R.id.markdownTools);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // Delegates to the nested binding class, with the found container view as its argument.
      LayoutToolMarkdownBinding markdownTools = LayoutToolMarkdownBinding.bind(markdownToolsView);
      View normalToolsView = ViewBindings.findChildViewById(view, R.id.normalTools);
      if (normalToolsView == null) {
          String resourceName = view.getResources().getResourceName(R.id.normalTools);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      LayoutToolNormalBinding normalTools = LayoutToolNormalBinding.bind(normalToolsView);
      DisableChangeSizeRecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerView);
      if (recyclerView == null) {
          String resourceName = view.getResources().getResourceName(R.id.recyclerView);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // The FrameLayout cast runs only after all six lookups and both nested binds have succeeded.
      return new FragmentEditBinding(((FrameLayout) view), backgroundListView, editRootLayout,
            bottomToolsLayout, markdownTools, normalTools, recyclerView);
    }
}
