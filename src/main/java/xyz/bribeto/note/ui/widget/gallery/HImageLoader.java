/*
 * Callback that shows an image file path in an ImageView; the picker uses it for grid tiles and
 * folder covers.
 */
package xyz.bribeto.note.ui.widget.gallery;

import android.widget.ImageView;

public interface HImageLoader {

    void loadImage(ImageView imageView, String imgPath);

    interface DownloadImageListener {
    }

    interface DisplayImageListener {
    }

}
