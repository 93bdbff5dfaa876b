package xyz.bribeto.note.ui.fragment

import android.view.View
import androidx.viewpager.widget.ViewPager

class ScaleInPageTransformer : ViewPager.PageTransformer {
  private val minScale = 0.9f

  override fun transformPage(page: View, position: Float) {

    when {
      // Off-screen pages stay at 0.9, matching the ramp's ends, so there is no jump.
      position < -1 -> // [-Infinity,-1)
        // This page is way off-screen to the left.
        page.scaleY = minScale
      position <= 0 -> { // [-1,0]
        // Grow toward full height as the page approaches the center
        val scaleFactor = minScale + (position + 1) * (1 - minScale)
        page.scaleY = scaleFactor
      }
      position <= 1 -> { // (0,1]
        // Shrink as the page moves away to the right
        val scaleFactor = minScale + (1 - position) * (1 - minScale)
        page.scaleY = scaleFactor
      }
      else -> // (1,+Infinity]
        // This page is way off-screen to the right.
        page.scaleY = minScale
    }

  }

}
