/*
 * Binds a layout rooted in a ConstraintLayout to typed fields for a progress bar, an image and
 * four text views. The static bind method is the only way to build an instance. It looks up each
 * child by id in a fixed order and either returns a binding with every field set or throws naming
 * the first missing view.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

public final class LayoutWxQrloginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView paySuccess;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final TextView accountStatus;

  @NonNull
  public final TextView accountTip;

  @NonNull
  public final TextView refresh;

  private LayoutWxQrloginBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar loading,
      @NonNull TextView paySuccess, @NonNull ImageView qrImage, @NonNull TextView accountStatus,
      @NonNull TextView accountTip, @NonNull TextView refresh) {
    this.rootView = rootView;
    this.loading = loading;
    this.paySuccess = paySuccess;
    this.qrImage = qrImage;
    this.accountStatus = accountStatus;
    this.accountTip = accountTip;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWxQrloginBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // Any lookup that returns null breaks out to the error path below; the return inside this
    // block is reached only when all six views were found.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.paySuccess;
      TextView paySuccess = ViewBindings.findChildViewById(rootView, id);
      if (paySuccess == null) {
        break missingId;
      }

      id = R.id.qrImage;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      // The field names drop the tv prefix of the ids, so accountStatus, accountTip and refresh
      // come from tvAccountStatus, tvAccountTip and tvRefresh.
      id = R.id.tvAccountStatus;
      TextView accountStatus = ViewBindings.findChildViewById(rootView, id);
      if (accountStatus == null) {
        break missingId;
      }

      id = R.id.tvAccountTip;
      TextView accountTip = ViewBindings.findChildViewById(rootView, id);
      if (accountTip == null) {
        break missingId;
      }

      id = R.id.tvRefresh;
      TextView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view error.
      return new LayoutWxQrloginBinding((ConstraintLayout) rootView, loading, paySuccess, qrImage,
          accountStatus, accountTip, refresh);
    }
    // This is reached only by a break, with id still holding the failed lookup; getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
