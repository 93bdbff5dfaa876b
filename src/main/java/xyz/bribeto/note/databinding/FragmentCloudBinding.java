/*
 * Binds the cloud sync screen, rooted at a ScrollView, to a sync button, a FrameLayout container
 * and two text views. inflate builds the view tree from the fragment_cloud layout and feeds it to
 * bind. bind resolves each child by ID and throws on the first one missing, before the private
 * constructor stores the references.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mad.minimalnote.R;

public final class FragmentCloudBinding implements ViewBinding {
    @Override public ScrollView getRoot() {
      return root;
    }
    
    /**
     * Inflates with attachToRoot false so that parent only supplies layout params, then adds the
     * view itself when attachToParent is true. In that case parent must be non-null, or addView
     * throws. Either way, the binding is built from the inflated root, not from parent.
     */
    public static FragmentCloudBinding inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_cloud, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    private final ScrollView root;
    public final MaterialButton syncButton;
    /**
     * Bound to ID fragment_container; this class only stores it.
     */
    public final FrameLayout fragmentContainer;
    public final TextView dataTipText;
    public final TextView infoText;
    private FragmentCloudBinding(ScrollView root, MaterialButton syncButton,
        FrameLayout fragmentContainer, TextView dataTipText, TextView infoText) {
           this.root = root;
           this.syncButton = syncButton;
           this.fragmentContainer = fragmentContainer;
           this.dataTipText = dataTipText;
           this.infoText = infoText;
    }
    

    /**
     * Lookups run in the order btn_sync, fragment_container, tv_data_tip, tv_info, and the
     * ScrollView cast in the return follows them all.
     */
    public static FragmentCloudBinding bind(View view) {
      MaterialButton syncButton = ViewBindings.findChildViewById(view, R.id.btn_sync);
      if (syncButton == null) {
          String resourceName = view.getResources().getResourceName(R.id.btn_sync);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      FrameLayout fragmentContainer = ViewBindings.findChildViewById(view, R.id.fragment_container);
      if (fragmentContainer == null) {
          String resourceName = view.getResources().getResourceName(R.id.fragment_container);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      TextView dataTipText = ViewBindings.findChildViewById(view, R.id.tv_data_tip);
      if (dataTipText == null) {
          String resourceName = view.getResources().getResourceName(R.id.tv_data_tip);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      TextView infoText = ViewBindings.findChildViewById(view, R.id.tv_info);
      if (infoText == null) {
          String resourceName = view.getResources().getResourceName(R.id.tv_info);
          throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
      }

      return new FragmentCloudBinding(
            ((ScrollView) view),
            syncButton,
            fragmentContainer,
            dataTipText,
            infoText
      );
    }
}
