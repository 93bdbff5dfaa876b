package xyz.bribeto.note.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds only a root field, set by the constructor.
 */
public final class FragmentBillingBinding implements ViewBinding {
    @Override public FrameLayout getRoot() {
      return root;
    }
  
    private FrameLayout root;

    public FragmentBillingBinding(FrameLayout root) {
      this.root = root;
    }
}
