/*
 * Gives typed access to the backup and restore screen: two buttons, an empty-state layout, a list,
 * a pull-to-refresh container and a text view, all under a LinearLayout root. bind finds each
 * child by ID and throws on the first one missing, then the private constructor stores them.
 * getRoot returns that same root view.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

public final class FragmentBackupRecoverBinding implements ViewBinding {
    @Override public LinearLayout getRoot() {
      return root;
    }
  
    private final LinearLayout root;
    public final Button helpButton;
    public final Button setupButton;
    /**
     * A LinearLayout found by ID emptyView; this class only stores it and never switches
     * visibility between it and recyclerView.
     */
    public final LinearLayout emptyView;
    public final RecyclerView recyclerView;
    /**
     * Bound to ID refreshLayout and found independently of recyclerView.
     */
    public final SwipeRefreshLayout refreshLayout;
    public final TextView dataDirText;
    private FragmentBackupRecoverBinding(LinearLayout root, Button helpButton, Button setupButton,
        LinearLayout emptyView, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout,
        TextView dataDirText) {
           this.root = root;
           this.helpButton = helpButton;
           this.setupButton = setupButton;
           this.emptyView = emptyView;
           this.recyclerView = recyclerView;
           this.refreshLayout = refreshLayout;
           this.dataDirText = dataDirText;
    }
    

    /**
     * Resolves six children in the order btnHelp, btnSetup, emptyView, recycler_view,
     * refreshLayout, tvDataDir. The first null result throws a NullPointerException carrying the
     * full resource name from getResourceName, and nothing is constructed.
     */
    public static FragmentBackupRecoverBinding bind(View view) {
      Button helpButton = ViewBindings.findChildViewById(view, R.id.btnHelp);
      if (helpButton == null) {
          String resourceName = view.getResources().getResourceName(R.id.btnHelp);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      Button setupButton = ViewBindings.findChildViewById(view, R.id.btnSetup);
      if (setupButton == null) {
          String resourceName = view.getResources().getResourceName(R.id.btnSetup);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      LinearLayout emptyView = ViewBindings.findChildViewById(view, R.id.emptyView);
      if (emptyView == null) {
          String resourceName = view.getResources().getResourceName(R.id.emptyView);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
      if (recyclerView == null) {
          String resourceName = view.getResources().getResourceName(R.id.recycler_view);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(view, R.id.refreshLayout);
      if (refreshLayout == null) {
          String resourceName = view.getResources().getResourceName(R.id.refreshLayout);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      TextView dataDirText = ViewBindings.findChildViewById(view, R.id.tvDataDir);
      if (dataDirText == null) {
          String resourceName = view.getResources().getResourceName(R.id.tvDataDir);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      // Because the cast comes last, a root that is not a LinearLayout surfaces as
      // ClassCastException only after all six children were found.
      return new FragmentBackupRecoverBinding(
            ((LinearLayout) view),
            helpButton,
            setupButton,
            emptyView,
            recyclerView,
            refreshLayout,
            dataDirText
      );
    }
}
