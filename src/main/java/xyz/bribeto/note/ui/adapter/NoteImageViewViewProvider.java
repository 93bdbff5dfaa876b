package xyz.bribeto.note.ui.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mad.minimalnote.R;

import me.drakeet.multitype.ItemViewProvider;

import xyz.bribeto.note.model.NoteImageView;
import xyz.bribeto.note.ui.widget.gallery.HGallery;
import xyz.bribeto.note.util.FileUtils;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.StringUtils;

/**
 * Item provider for the image rows of a note: the image named by the note's image tag, as wide as
 * the text rows and as high as its proportions give.
 */
public class NoteImageViewViewProvider extends ItemViewProvider<NoteImageView, NoteImageViewViewProvider.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NoteImageView noteImageView) {
        // Padding comes off both sides so the image is as wide as the text rows.
        int padding = (int) holder.itemView.getResources().getDimension(R.dimen.text_padding);
        int maxWidth = ScreenUtils.getScreenWidth() - padding * 2;
        // A single image takes the whole row width.
        resizeImageViews(1, noteImageView.width, noteImageView.height, maxWidth, holder.imageView, holder.itemView);
        // Remote images are loaded from their URL; any other name is a file in the image folder.
        String name = noteImageView.name;
        HGallery.getLoader(holder.itemView.getContext())
                .loadImage(holder.imageView, StringUtils.isUrl(name) ? name : FileUtils.resolveImagePath(name));
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        FrameLayout layout = new FrameLayout(parent.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView imageView = new ImageView(parent.getContext());
        // FIT_CENTER keeps the picture's proportions when the loaded bitmap's ratio differs from
        // the stored width and height.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // These params are what resizeImageViews changes in place, so the image view always has
        // layout params.
        layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        return new ViewHolder(layout, imageView);
    }

    /**
     * Sizes the image view for one of count images sharing a row of maxWidth: it takes an equal
     * share of the width and keeps the image's proportions, e.g. 800x600 in 400 px gives 400x300.
     */
    public static void resizeImageViews(int count, int width, int height, int maxWidth, ImageView imageView, View layout) {
        // Integer division, e.g. 1000 px for 3 images gives 333 each; count must not be 0.
        int imageWidth = maxWidth / count;
        imageView.getLayoutParams().width = imageWidth;
        imageView.getLayoutParams().height = FileUtils.proportionalSize(height, width, imageWidth);
        // Changing fields of the existing params does not lay the view out again by itself.
        layout.requestLayout();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ViewHolder(View itemView, ImageView imageView) {
            super(itemView);
            this.imageView = imageView;
        }
    }
}
