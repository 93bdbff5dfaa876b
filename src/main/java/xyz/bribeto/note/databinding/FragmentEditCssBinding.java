package xyz.bribeto.note.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds only a root field, which is never assigned here, so getRoot() returns null.
 */
public final class FragmentEditCssBinding implements ViewBinding {
    @Override public LinearLayout getRoot() {
      return root;
    }
  
    private LinearLayout root;
}
