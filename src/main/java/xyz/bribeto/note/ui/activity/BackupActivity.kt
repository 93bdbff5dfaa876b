/*
 * Hosts two backup tabs, cloud and local, in a view pager. On every resume it checks whether an
 * app data directory has been granted. If not, it shows a bottom sheet whose OK button is locked
 * during a countdown and then opens the system folder picker. The picker result goes to
 * FileHelper.saveAppDataDir together with a callback that runs the same check again.
 */
package xyz.bribeto.note.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.LayoutRes
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mad.minimalnote.R

import xyz.bribeto.note.databinding.ActivityBackupBinding
import xyz.bribeto.note.databinding.LayoutDataPermissionBinding
import xyz.bribeto.note.extentions.getStringFromRes
import xyz.bribeto.note.extentions.gone
import xyz.bribeto.note.extentions.visible
import xyz.bribeto.note.ui.fragment.BackupRecoverFragment
import xyz.bribeto.note.ui.fragment.CloudFragment
import xyz.bribeto.note.util.FileHelper
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.ToastUtils
import xyz.bribeto.note.util.VectorDrawableUtils

class BackupActivity : BaseActivity() {

    /**
     * Keys 0 and 1 are page positions; BackupPageAdapter looks fragments up by position and pairs
     * them with fragmentTitles by index.
     */
    private val fragments: ArrayMap<Int, Fragment> = ArrayMap()
    private val fragmentTitles: ArrayList<String> = arrayListOf()

    private val binding by lazy { ActivityBackupBinding.inflate(layoutInflater) }

    @LayoutRes
    override fun getLayoutResId(): Int = 0

    override fun attachContent(parent: LinearLayout) {
        super.attachContent(parent)
        parent.addView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SpUtils.save("first_cloud_point", false)

        title = getString(R.string.backup_fragment_title)

        // Insertion order must match the title order below: position 0 is the cloud tab, position
        // 1 is local backup.
        fragments[0] = CloudFragment()
        fragments[1] = BackupRecoverFragment()

        fragmentTitles.add(getString(R.string.cloud))
        fragmentTitles.add(getString(R.string.backup_local))

        // The toolbar is nullable in the binding, so it is only set up when the layout contains
        // one.
        binding.toolbar?.apply {
            navigationIcon = VectorDrawableUtils.getArrowBackIcon(this@BackupActivity)
            setNavigationOnClickListener { onBackPressed() }
        }

        binding.viewPager.adapter = BackupPageAdapter(fragmentTitles, fragments, supportFragmentManager)
        binding.tabs.setupWithViewPager(binding.viewPager)

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen without a directory shows the tip
        // again.
        showPermissionTipIfNeeded()
    }

    private fun showPermissionTipIfNeeded() {
        if (FileHelper.hasAppDataDir()) return
        showNeedPermissionTipDialog()
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED; uri is null when the user cancels.
     */
    private val openDirectoryLauncher = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        // 用户选择了目录或取消了操作
        FileHelper.saveAppDataDir(this, uri, {
            FileHelper.getBackupFolder(uri)
        }) { showPermissionTipIfNeeded() }
    }

    fun launchDirectoryPicker() {
        FileHelper.launchDirectoryPicker(openDirectoryLauncher)
    }

    /**
     * isInit decides whether the sheet can be dismissed and whether layoutButtons is visible; the
     * default makes it non-cancelable with the buttons hidden.
     */
    fun showNeedPermissionTipDialog(isInit: Boolean = false) {
        val dialog = BottomSheetDialog(this)
        dialog.setCancelable(isInit)
        val binding = LayoutDataPermissionBinding.inflate(LayoutInflater.from(this))
        dialog.setContentView(binding.root)
        if (isInit) {
            binding.layoutButtons.visible()
        } else {
            binding.layoutButtons.gone()
        }

        // The OK button stays disabled for 15 seconds while the countdown is shown
        var seconds = 15
        // seconds starts at 15 and is decremented before each check: the first tick shows "(14
        // s)", and when the decrement reaches 0 onFinish is called early to unlock the button.
        val timer: CountDownTimer = object : CountDownTimer(15000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (--seconds > 0) {
                    binding.btnOk.text = "${getStringFromRes(R.string.ok)}($seconds s)"
                    binding.btnOk.isEnabled = false
                    binding.btnOk.isClickable = false
                } else {
                    onFinish()
                }
            }

            override fun onFinish() {
                binding.btnOk.text = "${getStringFromRes(R.string.ok)}"
                binding.btnOk.isEnabled = true
                binding.btnOk.isClickable = true
            }
        }
        timer.start()

        binding.btnOk.setOnClickListener {
            ToastUtils.showLong(R.string.set_backup_up_dir_tip)
            launchDirectoryPicker()
            dialog.dismiss()
        }
        binding.btnCancel.setOnClickListener {
            dialog.dismiss()
            // Cancel closes the whole activity as well as the sheet, since backup cannot proceed
            // without a directory.
            finish()
        }
        dialog.setOnDismissListener {
            // Stops the countdown whenever the sheet closes, so no later tick updates a dismissed
            // view.
            timer.cancel()
        }
        dialog.show()
    }

}
