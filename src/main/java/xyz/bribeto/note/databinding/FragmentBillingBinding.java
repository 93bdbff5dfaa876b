/*
 * Exposes a FrameLayout as the binding root, which getRoot returns from the private root field.
 */
package xyz.bribeto.note.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FragmentBillingBinding implements ViewBinding {
    @Override public FrameLayout getRoot() {
      return root;
    }
  
    private FrameLayout root;
}
