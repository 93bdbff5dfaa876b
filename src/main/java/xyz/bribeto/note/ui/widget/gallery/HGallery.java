/*
 * Static holder for one process-wide HImageLoader plus a launcher for the picker. getLoader
 * creates a DefalutImageLoader lazily when none is set, so a setLoader call made earlier prevents
 * the default from ever being built. openGallery starts GridImageActivity for a result that
 * carries "extra_path" on success.
 */
package xyz.bribeto.note.ui.widget.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class HGallery {
    private static HImageLoader loader;

    public static HImageLoader getLoader(Context context){
        if(loader == null){
            synchronized (HGallery.class){
                if(loader == null){
                    loader = new DefalutImageLoader();
                }
            }
        }

        return loader;
    }


    public static void setLoader(HImageLoader loader) {
        HGallery.loader = loader;
    }

    public static void openGallery(Activity activity, int requestCode){
        Intent intent = new Intent(activity, GridImageActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
}
