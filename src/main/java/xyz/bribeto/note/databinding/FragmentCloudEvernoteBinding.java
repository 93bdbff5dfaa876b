package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds only a root field, set by the constructor.
 */
public final class FragmentCloudEvernoteBinding implements ViewBinding {
    @Override public LinearLayout getRoot() {
      return root;
    }
  
    private LinearLayout root;

    public FragmentCloudEvernoteBinding(LinearLayout root) {
      this.root = root;
    }
}
