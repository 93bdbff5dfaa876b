/*
 * Binds a FrameLayout root that holds a single RecyclerView with ID recycler_view. bind throws a
 * NullPointerException naming that ID when the list is absent; otherwise it casts the root and
 * builds the binding.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

public final class FragmentEditFolderBinding implements ViewBinding {
    @Override public FrameLayout getRoot() {
      return root;
    }
  
    private final FrameLayout root;
    public final RecyclerView recyclerView;
    private FragmentEditFolderBinding(FrameLayout root, RecyclerView recyclerView) {
           this.root = root;
           this.recyclerView = recyclerView;
    }
    

    /**
     * The cast to FrameLayout follows the lookup, so a wrong root type fails only once the list
     * has been found.
     */
    public static FragmentEditFolderBinding bind(View view) {
      RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
      if (recyclerView == null) {
          String resourceName = view.getResources().getResourceName(R.id.recycler_view);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      return new FragmentEditFolderBinding(
            ((FrameLayout) view),
            recyclerView
      );
    }
}
