/*
 * Wraps an already inflated formatter panel whose root is a LinearLayout, giving typed access to
 * twelve IconTextView actions and a DragHandleView. The static bind method is the only way to get
 * an instance. It looks up each child by id in a fixed order, stops at the first one that is
 * absent, and otherwise passes every view to the private constructor. There is no inflate helper
 * here, so callers inflate the layout themselves and hand its root to bind. The root is stored
 * twice: as the private root returned by getRoot and as the public layoutRoot field.
 */
package xyz.bribeto.note.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mad.minimalnote.R;

import xyz.bribeto.note.ui.widget.DragHandleView;
import xyz.bribeto.note.ui.widget.IconTextView;

public final class FragmentEditorFormatterBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind passes the same cast object here and to layoutRoot, so both
   * fields refer to one view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconTextView actionAddLine;

  @NonNull
  public final IconTextView actionAddTextSize;

  @NonNull
  public final IconTextView actionCopy;

  @NonNull
  public final IconTextView actionDuplicate;

  @NonNull
  public final IconTextView actionIndent;

  @NonNull
  public final IconTextView actionMinusTextSize;

  @NonNull
  public final IconTextView actionNone;

  @NonNull
  public final IconTextView actionPin;

  @NonNull
  public final IconTextView actionRemoveLine;

  @NonNull
  public final IconTextView actionSharePicture;

  @NonNull
  public final IconTextView actionShareText;

  @NonNull
  public final IconTextView actionUnIndent;

  @NonNull
  public final DragHandleView dragHandle;

  /**
   * Not a child lookup: bind fills this with the root itself, so it can never be the view reported
   * as missing.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  private FragmentEditorFormatterBinding(@NonNull LinearLayout rootView,
      @NonNull IconTextView actionAddLine, @NonNull IconTextView actionAddTextSize,
      @NonNull IconTextView actionCopy, @NonNull IconTextView actionDuplicate,
      @NonNull IconTextView actionIndent, @NonNull IconTextView actionMinusTextSize,
      @NonNull IconTextView actionNone, @NonNull IconTextView actionPin,
      @NonNull IconTextView actionRemoveLine, @NonNull IconTextView actionSharePicture,
      @NonNull IconTextView actionShareText, @NonNull IconTextView actionUnIndent,
      @NonNull DragHandleView dragHandle, @NonNull LinearLayout layoutRoot) {
    this.rootView = rootView;
    this.actionAddLine = actionAddLine;
    this.actionAddTextSize = actionAddTextSize;
    this.actionCopy = actionCopy;
    this.actionDuplicate = actionDuplicate;
    this.actionIndent = actionIndent;
    this.actionMinusTextSize = actionMinusTextSize;
    this.actionNone = actionNone;
    this.actionPin = actionPin;
    this.actionRemoveLine = actionRemoveLine;
    this.actionSharePicture = actionSharePicture;
    this.actionShareText = actionShareText;
    this.actionUnIndent = actionUnIndent;
    this.dragHandle = dragHandle;
    this.layoutRoot = layoutRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Requires a root that is a LinearLayout containing all thirteen ids. The cast comes only after
   * every lookup succeeds, so a missing view is reported before a wrong root type would raise
   * ClassCastException.
   */
  @NonNull
  public static FragmentEditorFormatterBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported when that view is missing.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return and falls
    // through to the error path with id still holding the failing id.
    missingId: {
      // Lookup order decides which id is named: if both action_copy and action_pin are absent, the
      // break happens at action_copy and only that name appears in the message.
      id = R.id.action_add_line;
      IconTextView actionAddLine = ViewBindings.findChildViewById(rootView, id);
      if (actionAddLine == null) {
        break missingId;
      }

      id = R.id.action_add_text_size;
      IconTextView actionAddTextSize = ViewBindings.findChildViewById(rootView, id);
      if (actionAddTextSize == null) {
        break missingId;
      }

      id = R.id.action_copy;
      IconTextView actionCopy = ViewBindings.findChildViewById(rootView, id);
      if (actionCopy == null) {
        break missingId;
      }

      id = R.id.action_duplicate;
      IconTextView actionDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (actionDuplicate == null) {
        break missingId;
      }

      id = R.id.action_indent;
      IconTextView actionIndent = ViewBindings.findChildViewById(rootView, id);
      if (actionIndent == null) {
        break missingId;
      }

      id = R.id.action_minus_text_size;
      IconTextView actionMinusTextSize = ViewBindings.findChildViewById(rootView, id);
      if (actionMinusTextSize == null) {
        break missingId;
      }

      id = R.id.action_none;
      IconTextView actionNone = ViewBindings.findChildViewById(rootView, id);
      if (actionNone == null) {
        break missingId;
      }

      id = R.id.action_pin;
      IconTextView actionPin = ViewBindings.findChildViewById(rootView, id);
      if (actionPin == null) {
        break missingId;
      }

      id = R.id.action_remove_line;
      IconTextView actionRemoveLine = ViewBindings.findChildViewById(rootView, id);
      if (actionRemoveLine == null) {
        break missingId;
      }

      id = R.id.action_share_picture;
      IconTextView actionSharePicture = ViewBindings.findChildViewById(rootView, id);
      if (actionSharePicture == null) {
        break missingId;
      }

      id = R.id.action_share_text;
      IconTextView actionShareText = ViewBindings.findChildViewById(rootView, id);
      if (actionShareText == null) {
        break missingId;
      }

      id = R.id.action_un_indent;
      IconTextView actionUnIndent = ViewBindings.findChildViewById(rootView, id);
      if (actionUnIndent == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      DragHandleView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      LinearLayout layoutRoot = (LinearLayout) rootView;

      return new FragmentEditorFormatterBinding((LinearLayout) rootView, actionAddLine,
          actionAddTextSize, actionCopy, actionDuplicate, actionIndent, actionMinusTextSize,
          actionNone, actionPin, actionRemoveLine, actionSharePicture, actionShareText,
          actionUnIndent, dragHandle, layoutRoot);
    }
    // getResourceName turns the numeric id into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with an unset view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
