/*
 * Binds one note into the markdown-style row. It shows a folder and date line, the trimmed title
 * and one status icon, and sets no summary text. Images go to imageRowLayout through
 * bindImagesLayout. Each bind sets selection through both the content view's selected flag and its
 * background color.
 */
package xyz.bribeto.note.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mad.minimalnote.R;

import java.util.List;

import xyz.bribeto.note.model.Note;
import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.NoteHelper;
import xyz.bribeto.note.util.PrettyDateUtils;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.VectorDrawableUtils;

public class MdItemViewHolder extends BaseItemViewHolder<Note> {
    TextView modifyTimeView;
    TextView titleView;
    ImageView imageView;
    View contentLayout;
    View bgLayout;
    /**
     * This is found by the same layout_images id that BaseItemViewHolder stores in imagesLayout,
     * so both fields point at the same view.
     */
    LinearLayout imageRowLayout;

    public MdItemViewHolder(View itemView) {
        super(itemView);
        modifyTimeView = itemView.findViewById(R.id.tv_modify_time);
        titleView = itemView.findViewById(R.id.tv_title);
        imageView = itemView.findViewById(R.id.iv_hasImage);
        contentLayout = itemView.findViewById(R.id.layout_content);
        bgLayout = itemView.findViewById(R.id.layout_bg);
        imageRowLayout = itemView.findViewById(R.id.layout_images);
    }

    public static MdItemViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_note_md, parent, false);
        return new MdItemViewHolder(view);
    }

    @Override
    public View getContentView() {
        return contentLayout;
    }

    @Override
    public void bind(List<Note> data, int position, boolean selected) {
        Note note = data.get(position);
        // The text reads "folder · date", both parts taken from the note.
        modifyTimeView.setText(String.format("%s · %s", NoteHelper.INSTANCE.getFolderName(note), PrettyDateUtils.getFriendlyDate(note.updatedAt)));
        titleView.setText(note.title.trim());
        contentLayout.setSelected(selected);
        // Lock beats pin, and pin beats the has-image marker; only one icon ever shows.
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
        // 64 dp is subtracted: at 1080 px and 3x density, 1080 - 192 = 888, giving (888 - 48) / 3
        // = 280 px per thumbnail.
        int spacing = ScreenUtils.dpToPx(64);
        int width = ScreenUtils.getRealScreenWidth() - spacing;
        bindImagesLayout(imageRowLayout, width, note);
        if (selected) {
            // A selected row gets a low-alpha tint.
            contentLayout.setBackgroundColor(0x22666666);
        } else {
            boolean isNightTheme = ColorUtils.INSTANCE.isNightTheme();
            // The night theme fills the row opaquely; otherwise alpha 0 makes the row transparent.
            contentLayout.setBackgroundColor(isNightTheme ? 0xFF303030 : 0x00FFFFFF);
        }
    }
}
