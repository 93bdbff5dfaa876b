/*
 * Binds one note into the card-style row. It shows the folder name and friendly update date, the
 * trimmed title, and a summary that is masked for locked notes and hidden when empty. It also
 * shows a single status icon and the shared thumbnail row from BaseItemViewHolder. Selection is
 * applied only inside bind, through the content view's selected flag and its background color, so
 * a change in selection shows only after bind runs again.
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
import xyz.bribeto.note.extentions.ViewExKt;
import xyz.bribeto.note.model.Note;
import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.NoteHelper;
import xyz.bribeto.note.util.PrettyDateUtils;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.VectorDrawableUtils;

public class CardItemViewHolder extends BaseItemViewHolder<Note> {
    TextView modifyTimeView;
    TextView titleView;
    TextView desView;
    ImageView imageView;
    View contentLayout;
    CardView cardView;

    public CardItemViewHolder(View itemView) {
        super(itemView);
        modifyTimeView = itemView.findViewById(R.id.tv_modify_time);
        titleView = itemView.findViewById(R.id.tv_title);
        desView = itemView.findViewById(R.id.tv_des);
        imageView = itemView.findViewById(R.id.iv_hasImage);
        contentLayout = itemView.findViewById(R.id.layout_content);
        cardView = itemView.findViewById(R.id.cardView);
    }

    /**
     * Inflating with attachToRoot false leaves adding the view to the RecyclerView, not the
     * inflater.
     */
    public static CardItemViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_note_card, parent, false);
        return new CardItemViewHolder(view);
    }

    @Override
    public View getContentView() {
        return contentLayout;
    }

    /**
     * The third parameter marks the row as selected.
     */
    @Override
    public void bind(List<Note> data, int position, boolean selected) {
        Note note = data.get(position);
        // The theme color is resolved on every bind, so the card follows the current value of the
        // theme attribute.
        cardView.setCardBackgroundColor(ColorUtils.INSTANCE.getThemeColor(itemView.getContext(), R.attr.themeContentBackgroundColor));
        // The text reads "folder · date", with both parts taken from helper calls on the note.
        modifyTimeView.setText(String.format("%s · %s", NoteHelper.INSTANCE.getFolderName(note), PrettyDateUtils.getFriendlyDate(note.updatedAt)));
        titleView.setText(note.title.trim());

        // A locked note never shows its summary; a fixed run of asterisks takes its place.
        desView.setText(note.lock ? "*****************************************" : NoteExKt.displaySummary(note));
        // The summary view collapses when the text is empty, so the card shrinks instead of
        // keeping a blank line.
        if (desView.getText().toString().isEmpty()) {
            ViewExKt.setGone(desView);
        } else {
            ViewExKt.setVisible(desView);
        }

        contentLayout.setSelected(selected);

        // Only one icon shows: lock beats pin, and pin beats the has-image marker, so a locked
        // pinned note shows the lock.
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

        // The row width is the real screen width minus 64 dp. On a 1080 px screen at 3x density
        // that is 1080 - 192 = 888 px, which becomes (888 - 48) / 3 = 280 px per thumbnail.
        int spacing = ScreenUtils.dpToPx(64);
        int width = ScreenUtils.getRealScreenWidth() - spacing;
        bindImagesLayout(imagesLayout, width, note);
        if (selected) {
            // This ARGB value has low alpha, so a selected row gets a translucent tint over the
            // card color.
            contentLayout.setBackgroundColor(0x22666666);
        } else {
            boolean isNightTheme = ColorUtils.INSTANCE.isNightTheme();
            // The night theme uses an opaque dark fill; otherwise alpha 0 lets the card background
            // show through.
            contentLayout.setBackgroundColor(isNightTheme ? 0xFF303030 : 0x00FFFFFF);
        }
    }
}
