/*
 * Sets up the app at process start: stores the instance globally, initialises the database,
 * gallery image loader, privacy state, custom font, locale and analytics pre-init, then starts a
 * background backup, which the low-memory and trim-memory callbacks also start.
 */
package xyz.bribeto.note

import androidx.multidex.MultiDexApplication
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import xyz.bribeto.note.net.AccountUtils
import xyz.bribeto.note.ui.GlideImageLoader
import xyz.bribeto.note.ui.widget.gallery.HGallery
import xyz.bribeto.note.util.LanguageUtil
import xyz.bribeto.note.util.NoteHelper
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.applyFontFromPath

class NoteApp : MultiDexApplication() {
  private var channel: String = "none"

  companion object {
    /**
     * Set first in onCreate; since it is lateinit, reading it before then throws.
     */
    lateinit var app: NoteApp
  }

  private fun checkUserPrivacy() {
    // Once user_private is true, refreshRandom is skipped on every start.
    if (SpUtils.get("user_private", false)) {
      return
    }

    AccountUtils.refreshRandom()
  }

  private fun initDatabase() {
    FlowManager.init(FlowConfig.Builder(this)
        .openDatabasesOnInit(true).build())
  }

  private fun loadCustomFont() {
    val fontPath = SpUtils.get("path_app_font", "")
    // A blank path, which is also the default, keeps the system font.
    if (fontPath.isNotBlank()) {
      applyFontFromPath(fontPath)
    }
  }

  private fun initImageLoader() {
    HGallery.setLoader(GlideImageLoader())
  }

  override fun onCreate() {
    super.onCreate()
    app = this
    channel = "huawei"
    initDatabase()
    initImageLoader()
    checkUserPrivacy()
    autoBackup()
    loadCustomFont()
    LanguageUtil.applyLocale(this)
    //初始化友盟
    UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "huawei")
  }

  override fun onLowMemory() {
    super.onLowMemory()
    autoBackup()
  }

  override fun onTrimMemory(level: Int) {
    super.onTrimMemory(level)
    autoBackup()
  }

  fun autoBackup() {
    // Runs in GlobalScope on the IO dispatcher, so it is tied to no component's lifetime;
    // exceptions are printed and swallowed, so callers never see a failure.
    GlobalScope.launch(Dispatchers.IO) {
      try {
        NoteHelper.autoBackData()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }
}
