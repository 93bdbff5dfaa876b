/*
 * Helpers for reading image metadata and decoding downsampled bitmaps from files.
 * decodeSampledBitmap reads the bounds first, picks a sample factor from a target size via
 * calculateInSampleSize, then decodes. measureView fills that target size from an ImageView.
 * getExifRotation and getImageSize read orientation and pixel dimensions without decoding pixels.
 */
package xyz.bribeto.note.ui.widget.gallery.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.lang.reflect.Field;

import xyz.bribeto.note.util.FileUtils;

public class ImageUtils {

  /**
   * 根据图片ImageView的宽高进行图片的裁剪
   */
  private static int calculateInSampleSize(BitmapFactory.Options options, int[] targetSize) {
    // 源图的宽高
    int width = options.outWidth;
    int height = options.outHeight;
    int inSampleSize = 1;
    if (width > targetSize[0] || height > targetSize[1]) {
      // Example: a 4000x3000 image with target 1080x1920 gives ratios round(3.70)=4 and
      // round(1.56)=2. The smaller, 2, wins, so the decoded 2000x1500 image still covers the 1080
      // width. Images within the target keep 1.
      int widthRatio = Math.round(width * 1.0f / targetSize[0]);
      int heightRatio = Math.round(height * 1.0f / targetSize[1]);
      inSampleSize = Math.min(widthRatio, heightRatio);
    }
    return inSampleSize;
  }


  /**
   * Returns 0 when the file cannot be read, or when its orientation is normal or anything other
   * than the three plain rotations.
   */
  public static int getExifRotation(String imageFile) {
    int degree = 0;
    ExifInterface exif = null;
    try {
      exif = new ExifInterface(imageFile);
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    if (exif != null) {
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;

        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;

        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
      }
    }
    return degree;
  }

  /**
   * 反射获取某个对象的某个成员变量的值
   */
  private static int getReflectedFieldValue(Object object, String fieldName) {
    // Returns 0 when the field is missing or not an int, or when its value is not strictly between
    // 0 and Integer.MAX_VALUE; failures are only printed.
    int value = 0;
    try {
      Field field = object.getClass().getDeclaredField(fieldName);
      field.setAccessible(true);
      int v = field.getInt(object);
      if (v > 0 && v < Integer.MAX_VALUE) {
        value = v;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return value;
  }

  /**
   * 测量一个控件的宽和高
   *
   * @param imageView 要测量的控件
   * @param size      输出数组，[0]为宽，[1]为高
   */
  public static void measureView(ImageView imageView, int[] size) {
    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
    // Each dimension falls back through the laid-out size, the layout parameter, the max-size
    // field and the screen size. MATCH_PARENT and WRAP_CONTENT are negative, so they fall through
    // too.
    if ((size[0] = imageView.getWidth()) <= 0) {
      // get width from 1,layoutParams 2,maxWidth
      size[0] = lp.width;
    }
    if (size[0] <= 0) {
      size[0] = getReflectedFieldValue(imageView, "mMaxWidth");
    }
    if (size[0] <= 0) {
      // get screen
      DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();
      size[0] = dm.widthPixels;
    }
    //item height
    if ((size[1] = imageView.getHeight()) <= 0) {
      size[1] = lp.height;
    }
    if (size[1] <= 0) {
      size[1] = getReflectedFieldValue(imageView, "mMaxHeight");
    }
    if (size[1] <= 0) {
      // get screen
      DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();
      size[1] = dm.heightPixels;
    }

  }

  public static Size getImageSize(String imagePath) {
    try {
      String path = imagePath;
      // Paths not starting with a slash are treated as relative and resolved by FileUtils.
      if (!imagePath.startsWith("/")) {
        path = FileUtils.resolveImagePath(imagePath);
      }
      //open
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, options);
      return new Size(options.outWidth, options.outHeight);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return new Size(0, 0);
  }

  /**
   * 对大图片数据进行压缩
   */
  public static Bitmap decodeSampledBitmap(String path, int[] targetSize) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    // 设置图片质量
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    // 只读出图片的宽高的大小
    options.inJustDecodeBounds = true;
    // With inJustDecodeBounds set, this pass only fills outWidth and outHeight; the returned
    // bitmap is not used.
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    options.inSampleSize = calculateInSampleSize(options, targetSize);
    // 根据给定的SampleSize重新加载图片
    options.inJustDecodeBounds = false;
    bitmap = BitmapFactory.decodeFile(path, options);
    return bitmap;
  }

}
