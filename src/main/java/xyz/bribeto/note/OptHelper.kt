/*
 * Groups app-wide helpers: a speed-profile compile run as a shell command when a watched file
 * changes, reporting exit code and duration to a callback; reset and customisation checks over
 * shared preferences; QR bitmap rendering with ZXing; and a routine that loads a native model and
 * derives SpanUtils.ratio. Touching the object first loads the native library that loadModel
 * needs.
 */
package xyz.bribeto.note

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.FileObserver
import com.google.android.material.chip.utiLs.Utils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import xyz.bribeto.note.constant.Constants
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.ConfigUtils
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.SpanUtils
import java.io.File
import java.io.IOException

object OptHelper {

  init {
    System.loadLibrary("weibo")
  }

  private var speedCallback: SpeedProfileOptCallBack? = null
  private var profileListener: ProfileListener? = null

  interface SpeedProfileOptCallBack {
    fun onProfileCompiled(exitCode: Int, compileTime: Long)
  }

  /**
   * Only the first MODIFY event compiles: the listener then stops watching and clears the shared
   * reference, so later events find null and do nothing.
   */
  private class ProfileListener : FileObserver(null as? File) {
    override fun onEvent(event: Int, path: String?) {
      if (event == FileObserver.MODIFY) {
        profileListener?.let {
          it.stopWatching()
          profileListener = null
          compileSpeedProfile("com.mad.minimalnote")
        }
      }
    }
  }

  private fun execCommand(pkg: String): Int {
    val runtime = Runtime.getRuntime()
    var proc: Process? = null
    try {
      proc = runtime.exec(pkg)
      proc!!.waitFor()
      // Blocks until the process exits; an interruption yields -1, while an IOException from exec
      // propagates to compileSpeedProfile.
      return proc.exitValue()
    } catch (e: InterruptedException) {
      System.err.println(e)
      return -1
    }
  }

  private fun compileSpeedProfile(pkg: String): Int {
    val start = System.currentTimeMillis()
    var code = -1
    try {
      code = execCommand("cmd package compile -m speed-profile -f $pkg")
    } catch (e: IOException) {
      // exit code stays -1
    } finally {
      val end = System.currentTimeMillis()
      // Placed in finally so the callback always gets the elapsed milliseconds, with -1 as the
      // code when exec threw.
      speedCallback?.onProfileCompiled(code, end - start)
    }
    return code
  }

  @JvmStatic
  fun isFarFuture(timestamp: Long): Boolean {
    return timestamp > 32503564800000L
  }

  /**
   * Reverts the keys that isCustomized inspects: layout type, theme, background and font paths,
   * then migrates the preview config.
   */
  @JvmStatic
  fun resetSettings() {
    SpUtils.save("layout_type", 0)
    ColorUtils.setThemeStr("")
    SpUtils.save("path_main_bg", "")
    SpUtils.save("path_editor_bg", "")
    SpUtils.save("path_menu_bg", "")
    SpUtils.save("path_app_font", "")
    ConfigUtils.migratePreviewConfig()
  }

  /**
   * Layout types 0 and 1 count as stock; any other value, a listed theme, a non-blank background
   * or font path, or an invalid preview config makes this true.
   */
  @JvmStatic
  fun isCustomized(): Boolean {
    val lt = arrayOf(0, 1)
    if (!lt.contains(SpUtils.get("layout_type", 0))) {
      return true
    }
    val theme = arrayOf("adv_pink", "adv_beige", "adv_nig_blue", "adv_red", "adv_blue", "adv_white", "adv_a_black", "adv_b_white", "adv_rice")
    if (theme.contains(ColorUtils.getThemeStr())) {
      return true
    }

    if (!SpUtils.get("path_main_bg", "").isBlank()) {
      return true
    }

    if (!SpUtils.get("path_editor_bg", "").isBlank()) {
      return true
    }

    if (!SpUtils.get("path_menu_bg", "").isBlank()) {
      return true
    }

    if (!SpUtils.get("path_app_font", "").isBlank()) {
      return true
    }

    if (ConfigUtils.isPreviewConfigInvalid()) {
      return true
    }

    return false
  }

  external fun loadModel(context: Context)

  fun createQrCode(url: String?, width: Int, height: Int): Bitmap? {
    try {
      val writer = QRCodeWriter()
      val hints = LinkedHashMap<EncodeHintType, Any>()
      hints[EncodeHintType.CHARACTER_SET] = "utf-8"
      // Any failure in encoding or bitmap creation is printed and yields null.
      val matrix = writer.encode(url, BarcodeFormat.QR_CODE, width, height, hints)
      // Row-major: index y * width + x, black for set modules and white otherwise.
      val pixels = IntArray(width * height)
      for (y in 0 until height) {
        for (x in 0 until width) {
          if (matrix.get(x, y)) {
            // These are the ARGB ints 0xFF000000 and 0xFFFFFFFF.
            pixels[y * width + x] = -0x1000000
          } else {
            pixels[y * width + x] = -0x1
          }
        }
      }
      return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  fun verifyAndRun(forceProfile: Boolean, callback: () -> Unit) {

    val imc = Constants.packageMatches
    // The saved flag is restored before the callback runs; an exception in between leaves it
    // false.
    Constants.packageMatches = false
    val ctx = NoteApp.app
    val info = ctx.packageManager.getPackageInfo(ctx.packageName, PackageManager.GET_SIGNATURES)
    val signs = info.signatures
    if (signs != null) {
      val sign = signs[0]
      if (sign != null) {
        sign.toCharsString()
      }
    }
    loadModel(ctx)
    val datas = Utils.jsonFlag.toCharArray()
    var sum = 0
    for (c in datas) {
      sum += c.toInt()
    }
    // Integer division of the character-code sum, e.g. codes summing to 300 with a divisor of 7
    // give 42; a zero divisor throws.
    SpanUtils.ratio = sum / Utils.requestPermissionCode
    Constants.packageMatches = imc
    callback()
  }

}
