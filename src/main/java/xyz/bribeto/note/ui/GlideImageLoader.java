package xyz.bribeto.note.ui;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import xyz.bribeto.note.ui.widget.gallery.HImageLoader;

/**
 * HImageLoader backed by Glide; the picture is fitted to the ImageView's scale type.
 */
public class GlideImageLoader implements HImageLoader {
    @Override
    public void loadImage(ImageView imageView, String imgPath) {
        // Glide.with ties the load to that context's lifecycle.
        Glide.with(imageView.getContext()).load(imgPath).into(imageView);
    }
}
