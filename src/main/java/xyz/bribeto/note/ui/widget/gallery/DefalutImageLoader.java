/*
 * Default HImageLoader that hands each view and path straight to the shared ImageLoader instance's
 * displayImage.
 */
package xyz.bribeto.note.ui.widget.gallery;

import android.widget.ImageView;

import xyz.bribeto.note.ui.widget.gallery.util.ImageLoader;

public class DefalutImageLoader  implements HImageLoader{
    @Override
    public void loadImage(ImageView imageView, String imgPath) {
        ImageLoader.getInstance().displayImage(imageView, imgPath);
    }
}
