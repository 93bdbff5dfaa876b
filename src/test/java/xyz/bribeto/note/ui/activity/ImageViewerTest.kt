/*
 * Drives the whole picture flow under Robolectric. Three PNGs go into the shared media store, and
 * a note is opened in the editor from shared text. Each picture is then picked through
 * GridImageActivity with a faked uCrop step, and the results are handed back by hand, so the note
 * stores three image names joined by "|". Tapping the second thumbnail in the list row must open
 * ImageDetailActivity on that picture, and a fake swipe must move both the pager and the toolbar
 * counter to the third.
 */
package xyz.bribeto.note.ui.activity

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.mad.minimalnote.R
import com.mikepenz.fastadapter.FastAdapter
import com.yalantis.ucrop.UCrop
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import xyz.bribeto.note.AppStart
import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.ui.widget.gallery.GridImageActivity
import java.io.File

/** Job 15: pictures picked into a note from the gallery, then shown in the viewer. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ImageViewerTest {

    @Test
    fun tappingAPictureOfANoteOpensTheViewerThereAndSwipingGoesToTheNext() {
        val app = ApplicationProvider.getApplicationContext<NoteApp>()
        // Each 40x30 image is written through the content resolver, so the picker's gallery has
        // three real entries after its camera cell.
        for (name in listOf("one.png", "two.png", "three.png")) {
            val photo = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/")
            })!!
            val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
            app.contentResolver.openOutputStream(photo)!!.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Granted before the editor opens, because the picker reads the images inserted above.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val main = AppStart.main(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Photos")).get()

        for (position in 1..3) { // position 0 of the picker is the camera
            main.findViewById<View>(R.id.tool_img_normal).performClick()
            val pick = shadowOf(main).nextStartedActivityForResult
            val picker = pick.intent.open<GridImageActivity>()
            // Clicking children 1, 2 and 3 in turn picks a different picture on each pass.
            picker.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(position).findViewById<View>(R.id.tv_click).performClick()
            // uCrop writes the cropped picture where it was told to
            val crop = shadowOf(picker).nextStartedActivityForResult.intent
            val output = crop.getParcelableExtra<Uri>(UCrop.EXTRA_OUTPUT_URI)!!
            // Instead of running uCrop, the input file is copied over the output path, so the
            // picker finds a cropped file where it expects one.
            File(crop.getParcelableExtra<Uri>(UCrop.EXTRA_INPUT_URI)!!.path!!).copyTo(File(output.path!!), true)
            // Robolectric does not pass results between activities. The crop result is fed to the
            // picker first, and whatever result the picker then sets is relayed to the main screen
            // under the original request intent.
            shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
            shadowOf(main).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
            AppStart.idle(10)
        }
        // Leaving the editor saves the note, and only after that can the three names be read back
        // through NoteDao.
        main.onBackPressed()
        AppStart.idle()
        val images = NoteDao.getNoteById(NoteDao.getNotes().single { it.title == "Photos" }.objectId).images.split("|")
        assertEquals(3, images.size)

        // Child 1 of layout_images is the second thumbnail, so the viewer must open at index 1 and
        // show "2/3".
        main.noteRow("Photos").findViewById<ViewGroup>(R.id.layout_images).getChildAt(1).performClick()
        val viewer = main.started().open<ImageDetailActivity>()
        val pager = viewer.findViewById<ViewPager2>(R.id.viewPager)
        @Suppress("UNCHECKED_CAST") val pages = pager.adapter as FastAdapter<ImageDetailItem>
        // shown() pairs the toolbar counter with the file name of the current page's image, so one
        // assertion checks that the title and the picture agree.
        fun shown() = listOf(viewer.findViewById<Toolbar>(R.id.toolBar).title, File(pages.getItem(pager.currentItem)!!.element.getImagePath()).name)
        assertEquals(listOf("2/3", images[1]), shown())

        // A negative fake drag moves the page content to the left, which ViewPager2 takes as a
        // swipe to the next page.
        pager.beginFakeDrag()
        pager.fakeDragBy(-600f)
        pager.endFakeDrag()
        AppStart.idle()
        assertEquals(listOf("3/3", images[2]), shown())
    }
}
