/*
 * Binds a note into a calendar-style row. The update timestamp is split into zero-padded day,
 * month and hour:minute fields, shown beside the title, a status icon, a summary line and an image
 * row. Views are looked up once in the constructor, and bind overwrites them on every call. The
 * divider under a row depends on the row's place in the whole list, so bind reads the list and not
 * only the note; position must be a valid index into data.
 */
package xyz.bribeto.note.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mad.minimalnote.R;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import xyz.bribeto.note.extentions.NoteExKt;
import xyz.bribeto.note.model.Note;
import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.VectorDrawableUtils;

public class WpsItemViewHolder extends BaseItemViewHolder<Note> {


    TextView timeView;
    TextView titleView;
    TextView dayView;
    TextView monthView;
    TextView detailView;
    ImageView imageView;
    View contentLayout;
    View bottomLine;


    public WpsItemViewHolder(View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.tv_modify_time);
        bottomLine = itemView.findViewById(R.id.bottom_line);
        titleView = itemView.findViewById(R.id.tv_title);
        detailView = itemView.findViewById(R.id.tv_note_detail);
        dayView = itemView.findViewById(R.id.tv_day);
        monthView = itemView.findViewById(R.id.tv_month);
        imageView = itemView.findViewById(R.id.iv_hasImage);
        contentLayout = itemView.findViewById(R.id.layout_content);
    }

    public static WpsItemViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_wps_note, parent, false);
        return new WpsItemViewHolder(itemView);
    }

    @Override
    public View getContentView() {
        return contentLayout;
    }

    @Override
    public void bind(List<Note> data, int position, boolean isSelected) {

        Note note = data.get(position);

        // Calendar.getInstance uses the default time zone, so the fields shown follow the device
        // setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(note.updatedAt);

        // Alpha 0 hides the divider under the last row while keeping its space in the layout; with
        // 5 notes, only position 4 loses it.
        bottomLine.setAlpha(position == data.size() - 1 ? 0f : 1f);

        // Calendar.MONTH counts from 0, hence the +1; a note updated on 7 March shows day "07" and
        // month "03".
        dayView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH)));
        monthView.setText(String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MONTH) + 1));
        // HOUR_OF_DAY is the 24-hour field, so 14:05 is shown as "14:05".
        timeView.setText(String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));

        titleView.setText(note.title.trim());

        contentLayout.setSelected(isSelected);

        // The priority is lock, then pin, then image; otherwise the icon is removed from the
        // layout.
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


        // Locked notes show asterisks in place of the summary. This line stays visible even when
        // the summary is empty.
        detailView.setText(note.lock ? "*****************************************************************" : NoteExKt.displaySummary(note));

        // The image row width is the real screen width less dpToPx(88).
        bindImagesLayout(imagesLayout, ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(88), note);

        // Selected rows get the translucent tint. Others get an opaque dark colour under the night
        // theme and a fully transparent one otherwise.
        if (isSelected) {
            contentLayout.setBackgroundColor(0x22666666);
        } else {
            contentLayout.setBackgroundColor(ColorUtils.INSTANCE.isNightTheme() ? 0xff303030 : 0x00ffffff);
        }
    }

}
