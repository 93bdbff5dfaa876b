/*
 * Provides a row for NoteView items that inflates the same editor header layout as
 * NoteInfoViewProvider and looks up its folder, update time, number and markdown views.
 * onBindViewHolder is empty, so the row keeps what the layout defines: no text, icons or click
 * listeners are set.
 */
package xyz.bribeto.note.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mad.minimalnote.R;

import me.drakeet.multitype.ItemViewProvider;

import xyz.bribeto.note.model.NoteView;

public class NoteViewViewProvider extends ItemViewProvider<NoteView, NoteViewViewProvider.ViewHolder> {


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NoteView noteView) {

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return ViewHolder.createHolder(parent);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView folderView;
        TextView updateView;
        TextView numberView;

        ImageView markdownView;

        public ViewHolder(View itemView) {
            super(itemView);
            folderView = itemView.findViewById(R.id.tv_folder);
            updateView = itemView.findViewById(R.id.tv_update);
            numberView = itemView.findViewById(R.id.tv_number);
            markdownView = itemView.findViewById(R.id.iv_markdown);

        }

        /**
         * Inflates without attaching to the parent, because RecyclerView attaches the view itself.
         */
        public static ViewHolder createHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.layout_editor_header, parent, false);
            return new ViewHolder(view);
        }
    }
}
