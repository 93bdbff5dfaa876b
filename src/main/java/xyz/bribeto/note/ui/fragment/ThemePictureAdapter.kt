/*
 * Feeds a ViewPager an endless loop of theme images: the page count is Int.MAX_VALUE and each
 * position wraps onto the image list by modulo. One ImageView per image is built once, loaded
 * through the gallery loader and cached, so later visits to that image reuse it.
 */
package xyz.bribeto.note.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.collection.ArrayMap
import androidx.viewpager.widget.PagerAdapter
import xyz.bribeto.note.ui.widget.gallery.HGallery

class ThemePictureAdapter(private val images: List<ThemeImage>) :
    PagerAdapter() {
  private val viewCache: ArrayMap<Int, View?> =
      ArrayMap()

  override fun getCount(): Int {
    return Int.MAX_VALUE
  }

  override fun isViewFromObject(view: View, obj: Any): Boolean {
    return view == obj
  }

  override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
    container.removeView(obj as View)
  }

  override fun instantiateItem(container: ViewGroup,
      position: Int): Any {
    // Needs a nonempty list; for example, position 7 with 3 images shows image 1.
    val imgPosition = position % images.size
    var view = viewCache[imgPosition]

    if (view == null) {
      view = ImageView(container.context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
      }

      val image = images[imgPosition]
      HGallery.getLoader(container.context).loadImage(view, image.img)
      viewCache[imgPosition] = view
    }
    container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    return view
  }

}
