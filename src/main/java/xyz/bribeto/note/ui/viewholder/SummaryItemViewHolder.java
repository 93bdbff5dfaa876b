/*
 * Binds a note into a card row with a title, a summary line, one status icon, an image row and a
 * footer holding the folder name and the created and updated dates. The constructor looks up the
 * child views once. bind rewrites every view it uses, so a holder that was bound before shows no
 * stale state. The image row is bound into imagesLayout, a field inherited from the base holder.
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

public class SummaryItemViewHolder extends BaseItemViewHolder<Note> {

    TextView timeView;
    TextView titleView;
    TextView descView;
    ImageView imageView;
    CardView cardView;
    View contentLayout;

    public SummaryItemViewHolder(View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.tv_modify_time);
        titleView = itemView.findViewById(R.id.tv_title);
        descView = itemView.findViewById(R.id.tv_des);
        imageView = itemView.findViewById(R.id.iv_hasImage);
        contentLayout = itemView.findViewById(R.id.layout_content);
        cardView = itemView.findViewById(R.id.cardView);
    }

    public static SummaryItemViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_note_summary, parent, false);
        return new SummaryItemViewHolder(itemView);
    }

    @Override
    public View getContentView() {
        return contentLayout;
    }

    @Override
    public void bind(List<Note> data, int position, boolean isSelected) {
        Note note = data.get(position);

        // The card colour is resolved from the theme attribute on every bind, so rows pick up a
        // theme change when they are rebound.
        cardView.setCardBackgroundColor(
                ColorUtils.INSTANCE.getThemeColor(
                        itemView.getContext(),
                        R.attr.themeContentBackgroundColor));

        titleView.setText(note.title.trim());

        // A locked note shows a fixed run of asterisks so its content stays out of the list.
        // Otherwise the text comes from displaySummary.
        descView.setText(note.lock ? "*****************************************" : NoteExKt.displaySummary(note));
        // The check reads the text back from the view. An empty summary hides the line instead of
        // leaving a blank gap, and a locked note always has text, so its line stays shown.
        if (descView.getText().toString().isEmpty()) {
            ViewExKt.hideView(descView);
        } else {
            ViewExKt.showView(descView);
        }

        contentLayout.setSelected(isSelected);


        // The icon priority is lock, then pin, then image; for example, a pinned note with images
        // shows the pin.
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

        // The image row width is the real screen width less dpToPx(32).
        bindImagesLayout(imagesLayout, ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(32), note);

        if (isSelected) {
            contentLayout.setBackgroundColor(0x22666666);
        } else {
            contentLayout.setBackgroundColor(ColorUtils.INSTANCE.isNightTheme() ? 0xff303030 : 0x00ffffff);
        }

        // Here the folder name comes first, and the time part comes from formatCreatedUpdated,
        // which receives both timestamps.
        timeView.setText(String.format("%s · %s", NoteHelper.INSTANCE.getFolderName(note), PrettyDateUtils.formatCreatedUpdated(note.createdAt, note.updatedAt)));
    }
}
