/*
 * Binds an already inflated layout whose root is a HorizontalScrollView holding twelve ImageViews,
 * one per tool ID such as tool_bold or tool_h1. bind casts the root, looks up each ID in turn, and
 * passes all of them to the private constructor once found. Otherwise it throws a
 * NullPointerException carrying the first missing ID's resource name.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

@SuppressWarnings("all")
public final class LayoutToolMarkdownBinding implements ViewBinding {
  private final HorizontalScrollView rootView;
  /**
   * Same object as getRoot(); bind fills both fields from the one rootView.
   */
  public final HorizontalScrollView scrollView;
  public final ImageView toolBold;
  public final ImageView toolCode;
  public final ImageView toolCodeBlock;
  public final ImageView toolH1;
  public final ImageView toolH2;
  public final ImageView toolH3;
  public final ImageView toolImg;
  public final ImageView toolList;
  public final ImageView toolListNumber;
  public final ImageView toolQuote;
  public final ImageView toolTodo;
  public final ImageView toolTodoDone;

  /**
   * Every tool parameter is an ImageView, so the compiler cannot catch swapped arguments; bind
   * must pass them in exactly this order.
   */
  private LayoutToolMarkdownBinding(HorizontalScrollView rootView, HorizontalScrollView scrollView,
      ImageView toolBold, ImageView toolCode, ImageView toolCodeBlock, ImageView toolH1,
      ImageView toolH2, ImageView toolH3, ImageView toolImg, ImageView toolList,
      ImageView toolListNumber, ImageView toolQuote, ImageView toolTodo, ImageView toolTodoDone) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.toolBold = toolBold;
    this.toolCode = toolCode;
    this.toolCodeBlock = toolCodeBlock;
    this.toolH1 = toolH1;
    this.toolH2 = toolH2;
    this.toolH3 = toolH3;
    this.toolImg = toolImg;
    this.toolList = toolList;
    this.toolListNumber = toolListNumber;
    this.toolQuote = toolQuote;
    this.toolTodo = toolTodo;
    this.toolTodoDone = toolTodoDone;
  }

  @Override
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  /**
   * Lookup order follows the field list; with tool_h2 and tool_img both absent, the block exits at
   * tool_h2, so only that name is reported.
   */
  public static LayoutToolMarkdownBinding bind(View rootView) {
    int id;
    missingId: {
      // Runs before any lookup, so a root that is not a HorizontalScrollView throws
      // ClassCastException rather than the missing-ID NullPointerException.
      HorizontalScrollView scrollView = (HorizontalScrollView) rootView;
      id = R.id.tool_bold;
      ImageView toolBold = ViewBindings.findChildViewById(rootView, id);
      if (toolBold == null) {
        break missingId;
      }

      id = R.id.tool_code;
      ImageView toolCode = ViewBindings.findChildViewById(rootView, id);
      if (toolCode == null) {
        break missingId;
      }

      id = R.id.tool_code_block;
      ImageView toolCodeBlock = ViewBindings.findChildViewById(rootView, id);
      if (toolCodeBlock == null) {
        break missingId;
      }

      id = R.id.tool_h1;
      ImageView toolH1 = ViewBindings.findChildViewById(rootView, id);
      if (toolH1 == null) {
        break missingId;
      }

      id = R.id.tool_h2;
      ImageView toolH2 = ViewBindings.findChildViewById(rootView, id);
      if (toolH2 == null) {
        break missingId;
      }

      id = R.id.tool_h3;
      ImageView toolH3 = ViewBindings.findChildViewById(rootView, id);
      if (toolH3 == null) {
        break missingId;
      }

      id = R.id.tool_img;
      ImageView toolImg = ViewBindings.findChildViewById(rootView, id);
      if (toolImg == null) {
        break missingId;
      }

      id = R.id.tool_list;
      ImageView toolList = ViewBindings.findChildViewById(rootView, id);
      if (toolList == null) {
        break missingId;
      }

      id = R.id.tool_list_number;
      ImageView toolListNumber = ViewBindings.findChildViewById(rootView, id);
      if (toolListNumber == null) {
        break missingId;
      }

      id = R.id.tool_quote;
      ImageView toolQuote = ViewBindings.findChildViewById(rootView, id);
      if (toolQuote == null) {
        break missingId;
      }

      // tool_todo and tool_todo_done are separate IDs, so the layout needs both views for bind to
      // succeed.
      id = R.id.tool_todo;
      ImageView toolTodo = ViewBindings.findChildViewById(rootView, id);
      if (toolTodo == null) {
        break missingId;
      }

      id = R.id.tool_todo_done;
      ImageView toolTodoDone = ViewBindings.findChildViewById(rootView, id);
      if (toolTodoDone == null) {
        break missingId;
      }

      // Reached only when all twelve lookups have returned views; the first two arguments are the
      // same HorizontalScrollView.
      return new LayoutToolMarkdownBinding((HorizontalScrollView) rootView, scrollView, toolBold,
          toolCode, toolCodeBlock, toolH1, toolH2, toolH3, toolImg, toolList, toolListNumber,
          toolQuote, toolTodo, toolTodoDone);
    }
    // id still holds the ID assigned just before the failing break; getResourceName turns it into
    // a package:id/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
