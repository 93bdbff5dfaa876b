/*
 * Supplies the editable text rows of a note, each showing a NoteTextView's content in a
 * LineTextView sized from the editor font setting. Each row's touch, focus, editor-action and
 * text-change events are forwarded to a single Listener together with the row's adapter position.
 * After each edit in the row at adapter position 1, a short first line is made bold, then the
 * listener gets onAfterTextChanged.
 */
package xyz.bribeto.note.ui.adapter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mad.minimalnote.R;

import me.drakeet.multitype.ItemViewProvider;

import xyz.bribeto.note.model.NoteTextView;
import xyz.bribeto.note.ui.activity.CommonActivity;
import xyz.bribeto.note.ui.fragment.WebviewFragment;
import xyz.bribeto.note.ui.widget.LineTextView;
import xyz.bribeto.note.util.NoteUtils;
import xyz.bribeto.note.util.ScreenUtils;

public class NoteTextViewViewProvider extends ItemViewProvider<NoteTextView, NoteTextViewViewProvider.ViewHolder> {


    /**
     * The provider reads this field when each event fires rather than copying it into holders, so
     * setListener also takes effect for rows that already exist.
     */
    private Listener listener;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NoteTextView noteTextView) {
        holder.noteText.setText(noteTextView.content);

        int fontSize = NoteUtils.getEditorFontSize();
        holder.noteText.setTextSize(fontSize);
        // The line height is twice the pixel value of the font size, the same rule the header row
        // uses.
        holder.noteText.setItemHeight(ScreenUtils
                .dpToPx(fontSize) * 2);
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_list_note_detail_text, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.noteText.setOnTouchListener((v, event) -> onTouch(v, event));
        viewHolder.noteText.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(viewHolder, v, hasFocus));
        viewHolder.noteText.setTextWatcher(new LineTextView.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    // The position is read when the event fires, so it can be
                    // RecyclerView.NO_POSITION while the row is pending layout or being removed.
                    final int pos = viewHolder.getAdapterPosition();
                    listener.onTextChanged(viewHolder.noteText, pos, s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    final int pos = viewHolder.getAdapterPosition();

                    // font bold
                    if (pos == 1) {
                        try {
                            // The internal watcher is removed while spans change and restored in
                            // finally, so span edits do not trigger it again, even after an
                            // exception.
                            viewHolder.noteText.removeInternalWatcher();
                            int selectionStart = viewHolder.noteText.getSelectionStart();
                            Editable text = viewHolder.noteText.getText();
                            int index = text.toString().indexOf('\n');
                            // When the first newline is at index 1 to 49, the text before it is
                            // bolded: for "Shopping\nmilk" the index is 8, so "Shopping" turns
                            // bold. With SPAN_INCLUSIVE_EXCLUSIVE, typing at the start extends the
                            // bold but typing right after it does not.
                            if (index > 0 && index < 50) {
                                text.setSpan(new StyleSpan(Typeface.BOLD), 0, index,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            } else {
                                // A newline at index 0, or at 50 or later, removes the StyleSpans
                                // up to it, taking away an earlier bold title.
                                StyleSpan[] spans = text.getSpans(0, index, StyleSpan.class);
                                for (Object span : spans) {
                                    text.removeSpan(span);
                                }
                            }

                            // Restores the cursor position saved before the spans changed.
                            viewHolder.noteText.setSelection(selectionStart);

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            viewHolder.noteText.addInternalWatcher();
                        }
                    }

                    listener.onAfterTextChanged(pos, s);
                }
            }
        });

        viewHolder.noteText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        return viewHolder;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Reports the action as handled only when a listener exists and returns true.
        return listener != null && listener.onEditorAction(v, actionId, event);
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    private boolean onTouch(View v, MotionEvent event) {
        if (listener != null) {
            listener.onTouch(v, event);
        }
        // Returning false leaves the touch to the view itself, so cursor placement and scrolling
        // still work.
        return false;
    }

    private void onFocusChange(ViewHolder holder, View v, boolean hasFocus) {
        if (listener != null) {
            listener.onFocusChanged(holder, holder.getAdapterPosition(), hasFocus);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LineTextView noteText;

        ViewHolder(View itemView) {
            super(itemView);
            noteText = itemView.findViewById(R.id.et_note_item);
        }

    }

    public interface Listener {
        void onFocusChanged(RecyclerView.ViewHolder holder, int position, boolean hasFocus);

        void onTouch(View v, MotionEvent event);

        boolean onEditorAction(TextView v, int actionId, KeyEvent event);

        void onAfterTextChanged(int pos, Editable s);

        void onTextChanged(TextView editView, int position, CharSequence s, int start, int before, int count);
    }

    /**
     * A clickable span holding a url. A tap opens WebviewFragment inside CommonActivity with
     * arguments built from that url.
     */
    static class WebLinkSpan extends ClickableSpan {
        String url;

        @Override
        public void onClick(@NonNull View view) {
            Bundle createArgs = WebviewFragment.Companion.createArguments(this.url);
            CommonActivity.startWithBundle(view.getContext(), WebviewFragment.class, createArgs);
        }
    }

}
