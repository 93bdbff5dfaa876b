/*
 * Binds one note into the daily-style row. The update date is split into a short date and a
 * weekday, and no folder label is shown. The title is trimmed, the summary is masked for locked
 * notes, and one status icon plus the thumbnail row from BaseItemViewHolder complete the row. Each
 * bind sets selection through both the content view's selected flag and its background color.
 */
package xyz.bribeto.note.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mad.minimalnote.R;

import java.util.List;

import xyz.bribeto.note.extentions.NoteExKt;
import xyz.bribeto.note.model.Note;
import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.PrettyDateUtils;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.VectorDrawableUtils;

public class DailyItemViewHolder extends BaseItemViewHolder<Note> {
    TextView titleView;
    TextView desView;
    ImageView imageView;
    TextView dayView;
    TextView weekView;
    View contentLayout;
    CardView cardView;

    public DailyItemViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        desView = itemView.findViewById(R.id.tv_des);
        imageView = itemView.findViewById(R.id.iv_hasImage);
        // The day and week views hold the two halves of the date display.
        dayView = itemView.findViewById(R.id.tv_day);
        weekView = itemView.findViewById(R.id.tv_week);
        contentLayout = itemView.findViewById(R.id.layout_content);
        cardView = itemView.findViewById(R.id.cardView);
    }

    public static DailyItemViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_note_daily, parent, false);
        return new DailyItemViewHolder(view);
    }

    @Override
    public View getContentView() {
        return contentLayout;
    }

    @Override
    public void bind(List<Note> data, int position, boolean selected) {
        Note note = data.get(position);
        cardView.setCardBackgroundColor(ColorUtils.INSTANCE.getThemeColor(itemView.getContext(),R.attr.themeContentBackgroundColor));
        titleView.setText(note.title.trim());
        // Both date views are built from the same updatedAt value.
        dayView.setText(PrettyDateUtils.formatShortDate(note.updatedAt));
        weekView.setText(PrettyDateUtils.formatWeekday(note.updatedAt));

        // Visibility is not changed here, so an empty summary leaves the view in place with no
        // text.
        desView.setText(note.lock ? "*****************************************" : NoteExKt.displaySummary(note));
        contentLayout.setSelected(selected);

        // Lock takes precedence over pin, and pin over the has-image marker; only one icon is ever
        // set.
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
        // 136 dp is subtracted from the screen width. At 1080 px and 3x density, 1080 - 408 = 672,
        // and with 24 px gaps, (672 - 48) / 3 = 208 px per thumbnail.
        int spacing = ScreenUtils.dpToPx(136);
        int width = ScreenUtils.getRealScreenWidth() - spacing;

        bindImagesLayout(imagesLayout, width, note);
        if (selected) {
            // A selected row gets a low-alpha tint over the card color.
            contentLayout.setBackgroundColor(0x22666666);
        } else {
            boolean isNightTheme = ColorUtils.INSTANCE.isNightTheme();
            // The night theme fills the row with an opaque dark color; otherwise alpha 0 leaves
            // the card color visible.
            contentLayout.setBackgroundColor(isNightTheme ? 0xFF303030 : 0x00FFFFFF);
        }
    }
}
