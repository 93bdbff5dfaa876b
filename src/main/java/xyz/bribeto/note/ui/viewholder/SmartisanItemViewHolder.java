/*
 * Binds one note into a list row showing a friendly modification date with its folder name, the
 * trimmed title, one status icon and a row of images. create inflates the row layout, and the
 * constructor looks up the child views once and keeps them in fields, so bind only writes to them.
 * bind may run again on the same holder, so every visual property it touches is set on every path.
 * getContentView returns the layout that bind tints for selection.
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

public class SmartisanItemViewHolder extends BaseItemViewHolder<Note> {

    TextView titleView;
    TextView timeView;
    ImageView imageView;
    View contentLayout;
    LinearLayout imageRowLayout;


    public SmartisanItemViewHolder(View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.tv_modify_time);
        titleView = itemView.findViewById(R.id.tv_title);
        imageView = itemView.findViewById(R.id.iv_hasImage);
        contentLayout = itemView.findViewById(R.id.layout_content);
        imageRowLayout = itemView.findViewById(R.id.layout_images);
    }

    public static SmartisanItemViewHolder create(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_note_smartisan, parent, false);
        return new SmartisanItemViewHolder(itemView);
    }

    @Override
    public View getContentView() {
        return contentLayout;
    }

    @Override
    public void bind(List<Note> data, int position, boolean isSelected) {

        Note note = data.get(position);

        // The date comes first and the folder name second, joined by a middle dot.
        timeView.setText(String.format("%s · %s", PrettyDateUtils.getFriendlyDate(note.updatedAt), NoteHelper.INSTANCE.getFolderName(note)));
        titleView.setText(note.title.trim());
        contentLayout.setSelected(isSelected);

        // Only one icon fits, so the priority is lock, then pin, then image; a note that is both
        // locked and pinned shows the lock. The GONE branch clears an icon left over from an
        // earlier bind.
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


        // The image row gets the real screen width less dpToPx(80); if that returns 240 on a
        // 1080-pixel-wide screen, 840 pixels are passed.
        bindImagesLayout(imageRowLayout, ScreenUtils.getRealScreenWidth() - ScreenUtils.dpToPx(80), note);

        // The selection tint replaces the normal background. Unselected rows get an opaque dark
        // colour under the night theme and a fully transparent one otherwise.
        if (isSelected) {
            contentLayout.setBackgroundColor(0x22666666);
        } else {
            contentLayout.setBackgroundColor(ColorUtils.INSTANCE.isNightTheme() ? 0xff303030 : 0x00ffffff);
        }
    }


}
