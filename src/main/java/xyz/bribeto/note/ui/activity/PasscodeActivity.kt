package xyz.bribeto.note.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import xyz.bribeto.note.event.PasscodeEvent
import xyz.bribeto.note.ui.fragment.SettingFragment
import xyz.bribeto.note.ui.widget.passcode.PasscodeView
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.StringUtils
import xyz.bribeto.note.wrapper.EventBusWrapper

/**
 * The passcode screen (SettingFragment.openPasscodeActivity). With a stored passcode it asks for
 * it; without one it sets a new one, entered twice. A right or new passcode posts an enabled
 * PasscodeEvent, leaving with back posts a disabled one.
 */
class PasscodeActivity : AppCompatActivity(), PasscodeView.Callback {

    private lateinit var passcodeView: PasscodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so that everything created afterwards uses this theme.
        setTheme(ColorUtils.getThemeStyleId())
        super.onCreate(savedInstanceState)
        passcodeView = PasscodeView(this, null)
        val stored = SpUtils.get(SettingFragment.KEY_PASSCODE, "")
        if (stored.isNotEmpty()) {
            // With a stored value the view checks against it. Without one it asks for a new
            // passcode.
            passcodeView.setLastPsd(stored)
        }
        passcodeView.hideFingerIcon()
        passcodeView.setCallback(this)
        setContentView(passcodeView)
    }

    override fun onPasscodeEntered(passcode: String) {
        if (passcodeView.isSettingPsd) {
            // Only the md5 of a new passcode is stored. The event still carries the entered text.
            SpUtils.save(SettingFragment.KEY_PASSCODE, StringUtils.md5(passcode))
        }
        EventBusWrapper.post(PasscodeEvent(true, passcode))
        finish()
    }

    override fun onBackPressed() {
        // Posted before finishing, so listeners learn the screen was left without a passcode.
        EventBusWrapper.post(PasscodeEvent(false, null))
        super.onBackPressed()
    }
}
