/*
 * Binds note images into list rows for every note layout. A subclass's bind fills its own views,
 * then calls bindListImage for one cover image or bindImagesLayout for a row of thumbnails. Both
 * image paths first check the stored "main_img_in_list" setting and the image list from
 * splitImages, and hide the target view when either rules images out. Tapping a thumbnail in the
 * row passes the note's whole image list, plus the tapped index, to ImageDetailActivity.
 */
package xyz.bribeto.note.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.mad.minimalnote.R;

import java.util.ArrayList;
import java.util.List;

import xyz.bribeto.note.extentions.ImageLoaderKt;
import xyz.bribeto.note.extentions.ViewExKt;
import xyz.bribeto.note.model.Note;
import xyz.bribeto.note.ui.activity.AssetElement;
import xyz.bribeto.note.ui.activity.ImageDetailActivity;
import xyz.bribeto.note.util.NoteHelperKt;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.SpUtils;
import xyz.bribeto.note.util.StringUtils;

public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Found by the layout_images id; it is null when the inflated layout has no such view, and
     * bindImagesLayout returns early on null.
     */
    LinearLayout imagesLayout;

    BaseItemViewHolder(View itemView) {
        super(itemView);
        imagesLayout = itemView.findViewById(R.id.layout_images);
    }

    /**
     * Every path is wrapped, not just the tapped one, so the detail screen can page through all of
     * the note's images starting at index.
     */
    private static void openImageDetail(List<String> images, int index, View v) {
        ArrayList<AssetElement> assets = new ArrayList<>();
        for (String uri : images) {
            assets.add(new AssetElement(uri));
        }
        ImageDetailActivity.launch(v.getContext(), assets, index);
    }

    /**
     * The default is the whole row; subclasses override it to return their inner content layout
     * instead.
     */
    public View getContentView() {
        return itemView;
    }

    /**
     * Implementations read data.get(position), so position must be a valid index into data.
     */
    public abstract void bind(List<T> data, int position, boolean selected);

    /**
     * Each early exit sets GONE explicitly, because a recycled holder may still show the previous
     * note's image.
     */
    public void bindListImage(ImageView imageView, Note note, int cornerRadius) {
        if (imageView == null) return;
        if (note == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        // Images show unless that setting is switched off; true is the fallback value passed in.
        if (!SpUtils.get("main_img_in_list", true)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        List<String> images = NoteHelperKt.splitImages(note);
        if (images == null || images.size() <= 0) {
            imageView.setVisibility(View.GONE);
            return;
        }

        // Only the first image becomes the cover; any others are ignored here.
        String imagePath = images.get(0);
        if (StringUtils.isEmpty(imagePath)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ViewExKt.loadImageResized(imageView, imagePath, cornerRadius);
            // The corners take effect only when imageView is a ShapeableImageView; see
            // applyImageCorners.
            applyImageCorners(imageView, cornerRadius);
        }
    }

    public void bindImagesLayout(LinearLayout imagesLayout, int realWidth, Note note) {
        if (imagesLayout == null) return;
        if (note == null) {
            imagesLayout.setVisibility(View.GONE);
            return;
        }

        if (!SpUtils.get("main_img_in_list", true)) {
            imagesLayout.setVisibility(View.GONE);
            return;
        }

        List<String> imgs = NoteHelperKt.splitImages(note);

        if (imgs == null || imgs.size() <= 0) {
            imagesLayout.setVisibility(View.GONE);
            return;
        }

        imagesLayout.setVisibility(View.VISIBLE);
        // A recycled row still holds the previous note's thumbnails, so clearing first keeps them
        // from piling up.
        imagesLayout.removeAllViews();

        final int interval = ScreenUtils.dpToPx(8);
        final int radius = ScreenUtils.dpToPx(4);
        // three images share the row width, separated by two gaps
        int imagesWidth = realWidth - 2 * interval;
        // With a 1000 px row and an 8 dp gap of 24 px, 1000 - 48 = 952, so each thumbnail is 952 /
        // 3 = 317 px wide; integer division drops the remainder.
        int widthPerImage = imagesWidth / 3;

        // Each image gets its own thumbnail at that one-third width, so the image count decides
        // how many children the row gets.
        for (int i = 0; i < imgs.size(); i++) {
            String path = imgs.get(i);
            ShapeableImageView imageView = new ShapeableImageView(imagesLayout.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setShapeAppearanceModel(
                    imageView.getShapeAppearanceModel().toBuilder()
                            .setAllCornerSizes(radius)
                            .build()
            );

            // A MATCH_PARENT height makes each thumbnail fill the row's height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthPerImage, ViewGroup.LayoutParams.MATCH_PARENT);
            if (i > 0) {
                // Only thumbnails after the first get a left margin, which puts gaps between
                // images but none before the first one.
                lp.leftMargin = interval;
            }
            imageView.setLayoutParams(lp);
            // The loading drawable stays behind the image as a background while loadImage fills
            // the view.
            imageView.setBackgroundResource(R.drawable.ic_loading);

            // The click lambda needs an effectively final copy of the loop counter.
            int index = i;
            imageView.setOnClickListener(v -> openImageDetail(imgs, index, v));
            ImageLoaderKt.loadImage(imageView, path);
            imagesLayout.addView(imageView);
        }
    }

    /**
     * Only ShapeableImageView has a shape model; any other ImageView is left unchanged.
     */
    public void applyImageCorners(ImageView imageView, int radius) {
        if (imageView instanceof ShapeableImageView) {
            ShapeableImageView shapeableImageView = (ShapeableImageView) imageView;
            shapeableImageView.setShapeAppearanceModel(
                    shapeableImageView.getShapeAppearanceModel().toBuilder()
                            .setAllCornerSizes(radius)
                            .build()
            );
        }
    }
}
