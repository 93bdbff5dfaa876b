/*
 * Wraps the fragment_upgrade layout, whose FrameLayout root holds four text views. The cancel and
 * upgrade controls are typed TextView, not Button. inflate builds the tree without attaching it
 * and then calls bind. bind fills the fields only when every id is found, and otherwise throws
 * naming the first id it misses.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

public final class FragmentUpgradeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnUpgrade;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tvTips;

  private FragmentUpgradeBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnUpgrade, @NonNull TextView titleView, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpgrade = btnUpgrade;
    this.titleView = titleView;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Always inflates with attachToParent false and then adds the view by hand if asked. Because of
   * this, bind receives the layout's own root and never the parent.
   */
  @NonNull
  public static FragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_upgrade, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_cancel;
      // Declared as TextView, so a Button, which extends TextView, also satisfies this lookup.
      TextView btnCancel = ViewBindings.findChildViewById(rootView, R.id.btn_cancel);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      TextView btnUpgrade = ViewBindings.findChildViewById(rootView, R.id.btn_upgrade);
      if (btnUpgrade == null) {
        break missingId;
      }

      // Uses the title id from com.yalantis.ucrop.R, the same source as FragmentUpdateBinding.
      id = com.yalantis.ucrop.R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, com.yalantis.ucrop.R.id.title);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, R.id.tv_tips);
      if (tvTips == null) {
        break missingId;
      }

      // All four children are non-null at this point. The only remaining failure is the cast of
      // the root to FrameLayout.
      return new FragmentUpgradeBinding((FrameLayout) rootView, btnCancel, btnUpgrade, titleView,
          tvTips);
    }
    // Reached through a break. The name of the id that failed goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
