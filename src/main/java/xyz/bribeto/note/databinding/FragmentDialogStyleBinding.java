package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds only a root field, set by the constructor.
 */
public final class FragmentDialogStyleBinding implements ViewBinding {
    @Override public LinearLayout getRoot() {
      return root;
    }
  
    private LinearLayout root;

    public FragmentDialogStyleBinding(LinearLayout root) {
      this.root = root;
    }
}
