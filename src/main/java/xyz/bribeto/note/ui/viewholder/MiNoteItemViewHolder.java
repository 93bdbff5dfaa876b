/*
 * Binds one note into a compact row. It shows a folder and date line, the trimmed title, one
 * status icon and the thumbnail row from BaseItemViewHolder, and sets no summary text. Each bind
 * sets selection through both the content view's selected flag and its background color.
 */
package xyz.bribeto.note.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mad.minimalnote.R;

import java.util.List;

import xyz.bribeto.note.model.Note;
import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.NoteHelper;
import xyz.bribeto.note.util.PrettyDateUtils;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.VectorDrawableUtils;

public class MiNoteItemViewHolder extends BaseItemViewHolder<Note> {
    TextView modifyTimeView;
    TextView titleView;
    ImageView imageView;
    View contentLayout;
    View bgLayout;

    public MiNoteItemViewHolder(View itemView) {
        super(itemView);
        modifyTimeView = itemView.findViewById(R.id.tv_modify_time);
        titleView = itemView.findViewById(R.id.tv_title);
        imageView = itemView.findViewById(R.id.iv_hasImage);
        contentLayout = itemView.findViewById(R.id.layout_content);
        bgLayout = itemView.findViewById(R.id.layout_bg);
    }

    public static MiNoteItemViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_note_mi_note, parent, false);
        return new MiNoteItemViewHolder(view);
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
        titleView.setText(note.title.trim());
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

        // Only 36 dp is subtracted, so the thumbnails span nearly the full screen. At 1080 px and
        // 3x density, 1080 - 108 = 972, and (972 - 48) / 3 = 308 px per thumbnail.
        int width = ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(36);
        bindImagesLayout(imagesLayout, width, note);
        
        // A selected row gets a low-alpha tint over whatever lies beneath.
        if (selected) {
            contentLayout.setBackgroundColor(0x22666666);
        } else {
            // The night theme uses an opaque dark fill; otherwise alpha 0 makes the row
            // transparent.
            boolean isNightTheme = ColorUtils.INSTANCE.isNightTheme();
            contentLayout.setBackgroundColor(isNightTheme ? 0xFF303030 : 0x00FFFFFF);
        }
    }
}
