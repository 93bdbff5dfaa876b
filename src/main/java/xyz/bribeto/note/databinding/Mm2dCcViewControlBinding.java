/*
 * Binds the color preview, hex text field, alpha slider and alpha label of a layout that is
 * inflated directly into a caller-supplied parent. inflate attaches the layout's views to that
 * parent and then binds the parent itself, so getRoot returns the parent rather than a separate
 * inflated root. bind looks up the four children in order and throws naming the first one missing,
 * so a returned binding has every field set.
 */
package xyz.bribeto.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

import net.mm2d.color.chooser.element.ColorSliderView;
import net.mm2d.color.chooser.element.PreviewView;

public final class Mm2dCcViewControlBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final PreviewView colorPreview;

  @NonNull
  public final EditText editHex;

  @NonNull
  public final ColorSliderView seekAlpha;

  @NonNull
  public final TextView textAlpha;

  private Mm2dCcViewControlBinding(@NonNull View rootView, @NonNull PreviewView colorPreview,
      @NonNull EditText editHex, @NonNull ColorSliderView seekAlpha, @NonNull TextView textAlpha) {
    this.rootView = rootView;
    this.colorPreview = colorPreview;
    this.editHex = editHex;
    this.seekAlpha = seekAlpha;
    this.textAlpha = textAlpha;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Mm2dCcViewControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, which then serves as the root searched by bind.
    // A null parent would leave nothing to search, hence the check above.
    inflater.inflate(R.layout.mm2d_cc_view_control, parent);
    return bind(parent);
  }

  @NonNull
  public static Mm2dCcViewControlBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    // A lookup that returns null breaks to the error path with id still set to the failed id. The
    // constructor is reached only when all four views were found.
    missingId: {
      id = R.id.color_preview;
      PreviewView colorPreview = ViewBindings.findChildViewById(rootView, id);
      if (colorPreview == null) {
        break missingId;
      }

      id = R.id.edit_hex;
      EditText editHex = ViewBindings.findChildViewById(rootView, id);
      if (editHex == null) {
        break missingId;
      }

      id = R.id.seek_alpha;
      ColorSliderView seekAlpha = ViewBindings.findChildViewById(rootView, id);
      if (seekAlpha == null) {
        break missingId;
      }

      id = R.id.text_alpha;
      TextView textAlpha = ViewBindings.findChildViewById(rootView, id);
      if (textAlpha == null) {
        break missingId;
      }

      return new Mm2dCcViewControlBinding(rootView, colorPreview, editHex, seekAlpha, textAlpha);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
