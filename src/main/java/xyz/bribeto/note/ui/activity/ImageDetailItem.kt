/*
 * Shows one full-screen image page in a FastAdapter list. Each bind hides both views, cancels the
 * load kept in the root view's tag and starts a new coroutine. That coroutine reads whether the
 * file is a GIF, its EXIF rotation and its size on the IO dispatcher. A GIF then goes to the GIF
 * view through Glide at original size; any other image goes to the image view with a double-tap
 * zoom scale fitted to the screen.
 */
package xyz.bribeto.note.ui.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target
import com.davemorrissey.labs.subscaleview.ImageSource
import com.mad.minimalnote.R
import com.mikepenz.fastadapter.binding.AbstractBindingItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import xyz.bribeto.note.databinding.ItemImageDetailBinding
import xyz.bribeto.note.extentions.hide
import xyz.bribeto.note.extentions.show
import xyz.bribeto.note.ui.widget.gallery.util.ImageUtils
import xyz.bribeto.note.util.FileUtils
import xyz.bribeto.note.util.ScreenUtils
import kotlin.math.abs

class ImageDetailItem(val element: AssetElement,
                      private val lifecycleScope: LifecycleCoroutineScope) :
    AbstractBindingItem<ItemImageDetailBinding>() {

    override val type: Int
        get() = R.layout.item_image_detail

    override fun bindView(binding: ItemImageDetailBinding, payloads: List<Any>) {
        super.bindView(binding, payloads)
        configBigViewLoader(binding, element)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ItemImageDetailBinding {
        return ItemImageDetailBinding.inflate(inflater, parent, false)
    }

    /**
     * The parameter cannot be null when called from bindView, and the coroutine below reads the
     * element property, which is the same object.
     */
    private fun configBigViewLoader(binding: ItemImageDetailBinding, assetElement: AssetElement?) {
        assetElement ?: return
        binding.image.hide()
        binding.gifView.hide()

        // A rebound view drops the load it started for its previous item.
        (binding.root.tag as? Job)?.cancel()
        // The Job is stored in the tag so the next bind of this view can cancel it; the block
        // waits until the lifecycle is at least CREATED.
        binding.root.tag = lifecycleScope.launchWhenCreated {
            var isGif = false
            var degree: Int = 0
            val path = element.getImagePath()
            // isGif and degree are set as side effects inside the IO block, and only the size is
            // returned.
            val size = withContext(Dispatchers.IO) {
                isGif = FileUtils.isGif(path)
                degree = ImageUtils.getExifRotation(path)
                ImageUtils.getImageSize(path)
            }

            if (isGif) {
                binding.gifView.show()
                binding.gifView.loadImage(path)
            } else {
                try {
                    binding.image.show()
                    val screen = intArrayOf(ScreenUtils.getScreenWidth(), ScreenUtils.getRealScreenHeight())
                    // A 90 or 270 degree rotation swaps the shown width and height, e.g. a
                    // 3000x4000 file with rotation 90 is laid out as 4000 wide by 3000 tall.
                    val scale = if (degree == 90 || degree == 270) {
                        calculateScale(size.height, size.width, screen[0], screen[1])
                    } else {
                        calculateScale(size.width, size.height, screen[0], screen[1])
                    }

                    binding.image.setDoubleTapZoomScale(scale)
                    // The max scale is raised so the double-tap scale is never clamped below it.
                    binding.image.maxScale = maxOf(scale, binding.image.maxScale)
                    binding.image.orientation = degree
                    binding.image.setImage(ImageSource.uri(path))
                } catch (e: Exception) {
                }
            }

        }
    }

    /**
     * Returns the larger of the two fit ratios, which is the scale that fills the screen on both
     * axes, e.g. a 1000x2000 image on 1080x2340 gives 1.08 and 1.17, so 1.17. When the ratios
     * match, e.g. 540x1170 on that screen (both 2.0), it returns 4.0. A non-positive screen size
     * returns 1.
     */
    private fun calculateScale(imageWidth: Int, imageHeight: Int, screenWidth: Int, screenHeight: Int): Float {
        if (screenWidth > 0 && screenHeight > 0) {
            val scaleX = screenWidth * 1.0f / imageWidth
            val scaleY = screenHeight * 1.0f / imageHeight
            var maxScale = maxOf(scaleX, scaleY)
            // Image already fits the screen ratio: zoom to double size
            if (abs(scaleX - scaleY) < java.lang.Float.MIN_NORMAL) maxScale = 2 * scaleX
            return maxScale
        }
        return 1f
    }

    /**
     * Loads the full-resolution image with disk caching for both source and result; a null path
     * does nothing.
     */
    fun ImageView.loadImage(path:String?){
        path?:return
        Glide.with(context)
            .load(path)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(this)
    }
}
