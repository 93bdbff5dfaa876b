package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds only a root field, set by the constructor.
 */
public final class FragmentEditCssBinding implements ViewBinding {
    @Override public LinearLayout getRoot() {
      return root;
    }
  
    private LinearLayout root;

    public FragmentEditCssBinding(LinearLayout root) {
      this.root = root;
    }
}
