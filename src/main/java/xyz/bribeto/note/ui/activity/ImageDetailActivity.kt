/*
 * Shows a swipeable full-screen viewer for a list of images passed in through an Intent, and lets
 * the user save the current image to the device's shared pictures collection. The companion launch
 * methods put a list of AssetElement and a start index into extras. onCreate reads them, fills an
 * ItemAdapter backing a ViewPager2, and keeps the toolbar title as "page/count". The save menu
 * item reads the current page's image path and, on Dispatchers.IO, turns an http(s) or content
 * path into a temporary cache file. copyToGallery then writes the file either by a direct copy
 * plus a media scan before Android Q, or through a MediaStore insert from Q on.
 */
package xyz.bribeto.note.ui.activity

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.Insets
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.mad.minimalnote.R
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.io.FileOutputStream

import xyz.bribeto.note.databinding.ActivityImageDetailBinding
import xyz.bribeto.note.delegate.ActivityViewBindingProperty
import xyz.bribeto.note.delegate.rootViewOf
import xyz.bribeto.note.net.NetClient
import xyz.bribeto.note.util.ToastUtils

class ImageDetailActivity : FragmentActivity() {

    /**
     * The binding is built from it.rootViewOf(); onCreate first reads it only after setContentView
     * has inflated the layout.
     */
    private val binding: ActivityImageDetailBinding by ActivityViewBindingProperty {
        ActivityImageDetailBinding.bind(it.rootViewOf())
    }

    /**
     * Holds the system bar insets from the latest call to applyInsets; it stays null until the
     * first inset dispatch.
     */
    private var systemInsets: Insets? = null

    private fun finishOnClick(view: View) {
        finish()
    }

    /**
     * Pads only the toolbar's top by the system bar height so it clears the transparent status
     * bar, and returns the insets unchanged so other views still receive them.
     */
    private fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val insetsSystemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.toolbar.updatePadding(top = insetsSystemBars.top)
        systemInsets = insetsSystemBars
        return insets
    }

    /**
     * Always returns true so the click counts as handled. Any exception while looking up the
     * current item is swallowed by the outer catch, so nothing is saved and no toast is shown.
     */
    private fun onSaveMenuClick(menuItem: MenuItem): Boolean {
        try {
            val adapterItem = itemAdapter.getAdapterItem(binding.viewPager.currentItem)
            // The path is read on the main thread before launching, so the page showing at click
            // time is saved even if the user swipes during the save.
            val assetPath = adapterItem.element.getImagePath()

            // File and network work runs on Dispatchers.IO, and the failure toast is shown back on
            // the lifecycle scope after withContext returns; a throw there counts as not saved.
            lifecycleScope.launch {
                val saved = try { withContext(Dispatchers.IO) {
                    when {
                        assetPath.startsWith("/") -> {
                            saveAndNotify(assetPath)
                            true
                        }
                        assetPath.startsWith("http://") || assetPath.startsWith("https://") -> {
                            // The cache file is named tmp_<millis>.png whatever the source format,
                            // and copyToGallery uses this name as the saved image's file or
                            // display name.
                            val tmpFile = applicationContext.cacheDir.absolutePath + "/tmp_${System.currentTimeMillis()}.png"
                            NetClient.downloadFile(assetPath, tmpFile)
                            saveAndNotify(tmpFile)
                            true
                        }
                        assetPath.startsWith("file://") -> {
                            saveAndNotify(assetPath.substring(7))
                            true
                        }
                        assetPath.startsWith("content://") -> {
                            val tmpFile = applicationContext.cacheDir.absolutePath + "/tmp_${System.currentTimeMillis()}.png"
                            // If the resolver returns null, no temporary file is written, and the
                            // later copy of the missing file ends in a failure toast.
                            applicationContext.contentResolver.openInputStream(assetPath.toUri())?.use { input ->
                                FileOutputStream(File(tmpFile)).use { output ->
                                    input.copyTo(output)
                                }
                            }
                            saveAndNotify(tmpFile)
                            true
                        }
                        else -> false
                    }
                } } catch (e: Exception) {
                    false
                }
                // When saved is true, saveAndNotify has already shown its own success or failure
                // toast. This branch covers unsupported schemes and a failed download or copy.
                if (!saved) {
                    ToastUtils.showShort(R.string.save_fail)
                }
            }
        } catch (_: Exception) {
        }
        return true
    }

    /**
     * Called on the IO dispatcher from onSaveMenuClick. A null path returns without any toast;
     * otherwise exactly one success or failure toast reports the copyToGallery result.
     */
    private fun saveAndNotify(path: String?) {
        if (path == null) return
        val success = copyToGallery(path)
        if (success) {
            ToastUtils.showShort(getString(R.string.save_success))
        } else {
            ToastUtils.showShort(getString(R.string.save_fail))
        }
    }

    /**
     * Exceptions thrown by the pre-Q directory, create and copy steps are outside this method's
     * try blocks and propagate to the caller, where onSaveMenuClick turns them into a failure
     * toast.
     */
    private fun copyToGallery(originPath: String): Boolean {
        val originFile = File(originPath)
        val fileName = originFile.name
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // The leading slash in the child path still resolves under the parent, so tmp_5.png
            // lands at Pictures/MinimalNote/tmp_5.png in public external storage.
            val destFile = File(imagesDir, "/MinimalNote/$fileName")
            if (!destFile.exists()) {
                destFile.parentFile.mkdirs()
                destFile.createNewFile()
            } else {
                destFile.delete()
            }
            // Overwrite is true, so the copy replaces whatever file already sits at the
            // destination.
            originFile.copyTo(destFile, true)
            try {
                // Only the MediaStore insert and the scan are guarded, so a failure here returns
                // false even though the file was already copied. When the scan completes, its
                // callback passes the scanned path and uri to sendScanBroadcast.
                MediaStore.Images.Media.insertImage(contentResolver, destFile.absolutePath, fileName, null)
                MediaScannerConnection.scanFile(this, arrayOf(destFile.absolutePath), null) { path, uri ->
                    sendScanBroadcast(path, uri)
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        } else {
            // The row has the source file name as its display name and is placed under the
            // top-level Pictures/ collection.
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DESCRIPTION, "Shot from " + getString(R.string.app_name))
                put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.TITLE, "Image.jpg")
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/")
            }
            // insert may return null; the later externalUri!! then throws inside the try, which
            // returns false, and the delete is skipped because there is no row.
            val externalUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            return try {
                originFile.inputStream().use { input ->
                    contentResolver.openOutputStream(externalUri!!)?.use { output ->
                        val buffer = ByteArray(4096)
                        var read: Int
                        // Copies in 4096-byte chunks until read returns -1; a 10000-byte file
                        // takes writes of 4096, 4096 and 1808 bytes.
                        while (input.read(buffer).also { read = it } >= 0) {
                            output.write(buffer, 0, read)
                        }
                        output.flush()
                    }
                }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                // Removes the row inserted above so a partly written image does not stay in the
                // collection.
                externalUri?.let { contentResolver.delete(it, null, null) }
                false
            }
        }
    }

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the content Uri that the scanner reported.
     */
    private fun sendScanBroadcast(path: String?, uri: Uri?) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = uri
        sendBroadcast(intent)
    }

    /**
     * Shared by onCreate and onSaveMenuClick; adapter position i holds the i-th element and
     * matches ViewPager page i.
     */
    private val itemAdapter = ItemAdapter<ImageDetailItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView)?.apply {
            isAppearanceLightStatusBars = false
            isAppearanceLightNavigationBars = false
        }
        // These layout flags draw content behind the status and navigation bars, which is why
        // applyInsets pads the toolbar.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // 设置透明style
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView)?.isAppearanceLightStatusBars = false
        setContentView(R.layout.activity_image_detail)
        // A missing list extra gives an empty pager with no pages, and a missing index defaults to
        // 0.
        val elements = intent.getParcelableArrayListExtra<AssetElement>("urlList") ?: arrayListOf()
        val assetPosition = intent.getIntExtra("urlIndex", 0)
        binding.toolbar.setNavigationOnClickListener { finishOnClick(it) }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets -> applyInsets(v, insets) }
        val menu = binding.toolbar.menu
        if (menu != null) {
            // The save action is added in code as an always-visible white icon rather than
            // inflated from a menu resource.
            val save = menu.add("Save")
            save.setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_save_white_24dp))
            save.iconTintList = ColorStateList.valueOf(Color.WHITE)
            save.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            save.setOnMenuItemClickListener { onSaveMenuClick(it) }
        }
        for (element in elements) {
            itemAdapter.add(ImageDetailItem(element, lifecycleScope))
        }
        val recycler = binding.viewPager.getChildAt(0) as RecyclerView
        val adapter = FastAdapter.with(itemAdapter)
        binding.viewPager.adapter = adapter
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Converts the zero-based position to one-based text, so position 2 of 5 shows
                // "3/5".
                binding.toolbar.title = "${position + 1}/${adapter.itemCount}"
                adapter.getItem(position)?.element
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // An index that is negative or not below the item count is ignored, leaving the pager on
        // page 0; a valid index is applied without animation, and the title is set here directly.
        if (assetPosition in 0 until adapter.itemCount) {
            binding.viewPager.setCurrentItem(assetPosition, false)
            binding.toolbar.title = "${assetPosition + 1}/${adapter.itemCount}"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context, imageUrls: List<AssetElement>, index: Int = 0) {
            context.startActivity(Intent(context, ImageDetailActivity::class.java).apply {
                putParcelableArrayListExtra("urlList", ArrayList(imageUrls))
                putExtra("urlIndex", index)
            })
        }
        /**
         * Opens the viewer on a one-element list at index 0, so the title reads "1/1".
         */
        fun launchSingle(context: Context, url: AssetElement) {
            launch(context, listOf(url))
        }
    }
}
