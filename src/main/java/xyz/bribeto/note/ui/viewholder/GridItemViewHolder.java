/*
 * Binds one note into a grid cell. It shows the folder and date line, the whitespace-normalized
 * title, one status icon, a masked or plain summary, and a single cover image. Instead of building
 * a thumbnail row, it hands thumbnailView to bindListImage, so only the note's first image
 * appears. Each bind sets selection through both the content view's selected flag and its
 * background color.
 */
package xyz.bribeto.note.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.mad.minimalnote.R;

import java.util.List;

import xyz.bribeto.note.extentions.NoteExKt;
import xyz.bribeto.note.model.Note;
import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.NoteHelper;
import xyz.bribeto.note.util.NoteUtils;
import xyz.bribeto.note.util.PrettyDateUtils;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.VectorDrawableUtils;

public class GridItemViewHolder extends BaseItemViewHolder<Note> {
    TextView modifyTimeView;
    TextView titleView;
    TextView detailView;
    ImageView imageView;
    View contentLayout;
    /**
     * This is the cover image view; bindListImage controls its visibility on every bind.
     */
    ShapeableImageView thumbnailView;

    public GridItemViewHolder(View itemView) {
        super(itemView);
        modifyTimeView = itemView.findViewById(R.id.tv_modify_time);
        titleView = itemView.findViewById(R.id.tv_title);
        detailView = itemView.findViewById(R.id.tv_note_detail);
        imageView = itemView.findViewById(R.id.iv_hasImage);
        contentLayout = itemView.findViewById(R.id.layout_content);
        // If the layout has no view with this id, thumbnailView is null and bindListImage returns
        // without doing anything.
        thumbnailView = itemView.findViewById(com.yalantis.ucrop.R.id.image);
    }

    public static GridItemViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_note_grid, parent, false);
        return new GridItemViewHolder(view);
    }

    @Override
    public View getContentView() {
        return contentLayout;
    }

    @Override
    public void bind(List<Note> data, int position, boolean selected) {
        Note note = data.get(position);
        // The text reads "folder · date", built from helper calls on the note.
        modifyTimeView.setText(String.format("%s · %s", NoteHelper.INSTANCE.getFolderName(note), PrettyDateUtils.getFriendlyDate(note.updatedAt)));
        titleView.setText(NoteUtils.normalizeWhitespace(note.title));
        contentLayout.setSelected(selected);

        // Lock beats pin, and pin beats the has-image marker; a note with none of these hides the
        // icon.
        if (note.lock) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(VectorDrawableUtils.getLockIconSimple());
        } else if (note.pinedTime > 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(VectorDrawableUtils.getPinIcon());
        } else if (note.hasImage) {
            imageView.setImageResource(R.drawable.ic_image);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // A locked note shows a fixed run of asterisks instead of its summary.
        detailView.setText(note.lock ? "*****************************************************************" : NoteExKt.displaySummary(note));
        
        // The 2 dp radius is used both by the resized image load and by applyImageCorners, because
        // thumbnailView is a ShapeableImageView.
        bindListImage(thumbnailView, note, ScreenUtils.dpToPx(2));
        
        if (selected) {
            // A selected cell gets a low-alpha tint.
            contentLayout.setBackgroundColor(0x22666666);
        } else {
            boolean isNightTheme = ColorUtils.INSTANCE.isNightTheme();
            // The night theme uses an opaque dark fill; otherwise alpha 0 leaves the view's own
            // background showing.
            contentLayout.setBackgroundColor(isNightTheme ? 0xFF303030 : 0x00FFFFFF);
        }
    }
}
