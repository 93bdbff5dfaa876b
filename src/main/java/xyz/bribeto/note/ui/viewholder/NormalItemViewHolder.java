/*
 * Binds one note into the default list row. It shows the friendly date only, the
 * whitespace-normalized title, a masked or plain detail line, one status icon, the thumbnail row
 * from BaseItemViewHolder, and a round avatar text. When the row is selected, the avatar shows a
 * check mark on the selected circle. Otherwise the avatar shows "M" for markdown notes, or else
 * the first character of the title.
 */
package xyz.bribeto.note.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mad.minimalnote.R;

import java.util.List;

import xyz.bribeto.note.extentions.NoteExKt;
import xyz.bribeto.note.model.Note;
import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.NoteUtils;
import xyz.bribeto.note.util.PrettyDateUtils;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.VectorDrawableUtils;

public class NormalItemViewHolder extends BaseItemViewHolder<Note> {
    TextView modifyTimeView;
    TextView titleView;
    TextView detailView;
    /**
     * This is a TextView even though it is found under an image-style id; bind only sets its text
     * and background.
     */
    TextView avatarView;
    ImageView imageView;
    View contentLayout;

    public NormalItemViewHolder(View itemView) {
        super(itemView);
        modifyTimeView = itemView.findViewById(R.id.tv_modify_time);
        titleView = itemView.findViewById(R.id.tv_title);
        detailView = itemView.findViewById(R.id.tv_note_detail);
        avatarView = itemView.findViewById(R.id.iv_img);
        imageView = itemView.findViewById(R.id.iv_hasImage);
        contentLayout = itemView.findViewById(R.id.layout_content);
    }

    public static NormalItemViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_note, parent, false);
        return new NormalItemViewHolder(view);
    }

    @Override
    public View getContentView() {
        return contentLayout;
    }

    @Override
    public void bind(List<Note> data, int position, boolean selected) {
        Note note = data.get(position);

        // This row shows the date alone, with no folder name in front of it.
        modifyTimeView.setText(PrettyDateUtils.getFriendlyDate(note.updatedAt));
        titleView.setText(NoteUtils.normalizeWhitespace(note.title));
        contentLayout.setSelected(selected);

        // Lock beats pin, and pin beats the has-image marker; only one icon is ever set.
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

        // 88 dp is subtracted: at 1080 px and 3x density, 1080 - 264 = 816, giving (816 - 48) / 3
        // = 256 px per thumbnail.
        int spacing = ScreenUtils.dpToPx(88);
        int width = ScreenUtils.getRealScreenWidth() - spacing;
        // A locked note shows a fixed run of asterisks instead of its summary.
        detailView.setText(note.lock ? "*****************************************************************" : NoteExKt.displaySummary(note));
        bindImagesLayout(imagesLayout, width, note);
        if (selected) {
            // Both the text and the background change together, so the check mark always sits on
            // the selected circle.
            avatarView.setText("√");
            avatarView.setBackgroundResource(R.drawable.circle_backgroud_selected);
            contentLayout.setBackgroundColor(0x22666666);
        } else {
            // The title is normalized the same way as the title view, so the avatar letter matches
            // the visible title.
            String title = NoteUtils.normalizeWhitespace(note.title);
            if (note.markdown) {
                avatarView.setText("M");
            } else {
                // Takes the first char of the title and uppercases it in the default locale; an
                // empty title falls back to a fixed string.
                avatarView.setText(title.length() > 0 ? title.substring(0, 1).toUpperCase() : "无");
            }
            boolean isNightTheme = ColorUtils.INSTANCE.isNightTheme();
            avatarView.setBackgroundResource(R.drawable.circle_backgroud);
            // In the day theme the row uses the primary dark color from ColorUtils; the night
            // theme uses the opaque dark fill.
            contentLayout.setBackgroundColor(isNightTheme ? 0xFF303030 : ColorUtils.INSTANCE.getPrimaryDarkColor(itemView.getContext()));
        }
    }
}
