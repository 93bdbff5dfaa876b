/*
 * Gives typed access to a ConstraintLayout root, an ImageView and a SubsamplingScaleImageView
 * under it, plus a container field that is the root itself. inflate builds
 * R.layout.item_image_detail unattached and passes the root to bind. bind finds gifView, then
 * image, and throws naming the first id absent.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mad.minimalnote.R;

public final class ItemImageDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView gifView;

  @NonNull
  public final SubsamplingScaleImageView image;

  @NonNull
  public final ConstraintLayout container;

  private ItemImageDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView gifView,
      @NonNull SubsamplingScaleImageView image, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.gifView = gifView;
    this.image = image;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageDetailBinding bind(@NonNull View rootView) {
    // The first view not found breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.gifView;
      ImageView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      // This id comes from the com.yalantis.ucrop R class, not the app's own R, so the layout's
      // image view must carry that id for the lookup to succeed.
      id = com.yalantis.ucrop.R.id.image;
      SubsamplingScaleImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // container is the same object as the root. The cast runs after both lookups, so a wrong
      // root type throws ClassCastException rather than the missing-id message.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new ItemImageDetailBinding((ConstraintLayout) rootView, gifView, image, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
