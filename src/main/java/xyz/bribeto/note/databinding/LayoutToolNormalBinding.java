/*
 * Binds an already inflated layout whose root is a HorizontalScrollView holding thirteen ImageView
 * tools, from tool_comma to tool_time. bind first casts the root, then resolves the IDs one after
 * another. It calls the private constructor only when all are present, and otherwise throws a
 * NullPointerException with the resource name of the first absent one.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

@SuppressWarnings("all")
public final class LayoutToolNormalBinding implements ViewBinding {
  private final HorizontalScrollView rootView;
  /**
   * Alias of the root: bind stores the one cast HorizontalScrollView here and in rootView.
   */
  public final HorizontalScrollView scrollView;
  public final ImageView toolComma;
  public final ImageView toolDate;
  public final ImageView toolImgNormal;
  public final ImageView toolIndent;
  public final ImageView toolLef;
  public final ImageView toolLeft;
  public final ImageView toolListNormal;
  public final ImageView toolListNumberNormal;
  public final ImageView toolPeriod;
  public final ImageView toolQuoteLeft;
  public final ImageView toolQuoteRight;
  public final ImageView toolRight;
  public final ImageView toolTime;

  /**
   * All tool parameters share the type ImageView, so a misordered argument still compiles but
   * binds a field to the wrong view.
   */
  private LayoutToolNormalBinding(HorizontalScrollView rootView, HorizontalScrollView scrollView,
      ImageView toolComma, ImageView toolDate, ImageView toolImgNormal, ImageView toolIndent,
      ImageView toolLef, ImageView toolLeft, ImageView toolListNormal,
      ImageView toolListNumberNormal, ImageView toolPeriod, ImageView toolQuoteLeft,
      ImageView toolQuoteRight, ImageView toolRight, ImageView toolTime) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.toolComma = toolComma;
    this.toolDate = toolDate;
    this.toolImgNormal = toolImgNormal;
    this.toolIndent = toolIndent;
    this.toolLef = toolLef;
    this.toolLeft = toolLeft;
    this.toolListNormal = toolListNormal;
    this.toolListNumberNormal = toolListNumberNormal;
    this.toolPeriod = toolPeriod;
    this.toolQuoteLeft = toolQuoteLeft;
    this.toolQuoteRight = toolQuoteRight;
    this.toolRight = toolRight;
    this.toolTime = toolTime;
  }

  @Override
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  /**
   * IDs are checked in field order; e.g. if tool_date and tool_period are both missing, the block
   * exits at tool_date and that is the name in the message.
   */
  public static LayoutToolNormalBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException,
      // not the missing-ID exception.
      HorizontalScrollView scrollView = (HorizontalScrollView) rootView;
      id = R.id.tool_comma;
      ImageView toolComma = ViewBindings.findChildViewById(rootView, id);
      if (toolComma == null) {
        break missingId;
      }

      id = R.id.tool_date;
      ImageView toolDate = ViewBindings.findChildViewById(rootView, id);
      if (toolDate == null) {
        break missingId;
      }

      // The _normal suffix keeps this ID apart from tool_img, which LayoutToolMarkdownBinding
      // looks up. tool_list_normal and tool_list_number_normal below do the same for tool_list and
      // tool_list_number.
      id = R.id.tool_img_normal;
      ImageView toolImgNormal = ViewBindings.findChildViewById(rootView, id);
      if (toolImgNormal == null) {
        break missingId;
      }

      id = R.id.tool_indent;
      ImageView toolIndent = ViewBindings.findChildViewById(rootView, id);
      if (toolIndent == null) {
        break missingId;
      }

      // tool_lef is the parentheses button and tool_left, on the next lookup, the opening
      // bracket; the two IDs differ by one letter, so keep each field on its own ID.
      id = R.id.tool_lef;
      ImageView toolLef = ViewBindings.findChildViewById(rootView, id);
      if (toolLef == null) {
        break missingId;
      }

      id = R.id.tool_left;
      ImageView toolLeft = ViewBindings.findChildViewById(rootView, id);
      if (toolLeft == null) {
        break missingId;
      }

      id = R.id.tool_list_normal;
      ImageView toolListNormal = ViewBindings.findChildViewById(rootView, id);
      if (toolListNormal == null) {
        break missingId;
      }

      id = R.id.tool_list_number_normal;
      ImageView toolListNumberNormal = ViewBindings.findChildViewById(rootView, id);
      if (toolListNumberNormal == null) {
        break missingId;
      }

      id = R.id.tool_period;
      ImageView toolPeriod = ViewBindings.findChildViewById(rootView, id);
      if (toolPeriod == null) {
        break missingId;
      }

      // tool_quote_left and tool_quote_right are separate IDs and both are required; neither is
      // the tool_quote that LayoutToolMarkdownBinding uses.
      id = R.id.tool_quote_left;
      ImageView toolQuoteLeft = ViewBindings.findChildViewById(rootView, id);
      if (toolQuoteLeft == null) {
        break missingId;
      }

      id = R.id.tool_quote_right;
      ImageView toolQuoteRight = ViewBindings.findChildViewById(rootView, id);
      if (toolQuoteRight == null) {
        break missingId;
      }

      id = R.id.tool_right;
      ImageView toolRight = ViewBindings.findChildViewById(rootView, id);
      if (toolRight == null) {
        break missingId;
      }

      id = R.id.tool_time;
      ImageView toolTime = ViewBindings.findChildViewById(rootView, id);
      if (toolTime == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups have returned views.
      return new LayoutToolNormalBinding((HorizontalScrollView) rootView, scrollView, toolComma,
          toolDate, toolImgNormal, toolIndent, toolLef, toolLeft, toolListNormal,
          toolListNumberNormal, toolPeriod, toolQuoteLeft, toolQuoteRight, toolRight, toolTime);
    }
    // getResourceName formats the failing id as package:type/entry; e.g. a missing tool_time
    // yields a message ending in id/tool_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
