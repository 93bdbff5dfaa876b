/*
 * Lets the user enter a WebDAV address, user name and password, keeps them in shared preferences,
 * and checks the server by downloading its meta file and showing a summary through the parent
 * cloud fragment. initViews fills the fields from saved values, wires the focus, text and click
 * listeners, and runs a first check. Every check path goes through checkServerConnect, which
 * pushes the fields into WebdavHelper and then calls checkLastBackupFile. The parent's
 * startRequest/endRequest pair acts as a busy flag shared by these checks and by sync events that
 * arrive over EventBus while the view exists.
 */
package xyz.bribeto.note.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import com.mad.minimalnote.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import xyz.bribeto.note.NoteApp
import xyz.bribeto.note.databinding.FragmentWebdavBinding
import xyz.bribeto.note.delegate.viewBindingFragment
import xyz.bribeto.note.event.SyncStatusEvent
import xyz.bribeto.note.extentions.hide
import xyz.bribeto.note.extentions.hideKeyboard
import xyz.bribeto.note.extentions.show
import xyz.bribeto.note.service.startSyncDataService
import xyz.bribeto.note.util.JsonUtils
import xyz.bribeto.note.util.Meta
import xyz.bribeto.note.util.PrettyDateUtils
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.WebdavHelper
import xyz.bribeto.note.util.normalizeBaseUrl
import xyz.bribeto.note.wrapper.EventBusWrapper

class CloudWebdavFragment : BaseFragment(), CloudServer {

    /**
     * Parent screen that shows progress and messages. It must be assigned before
     * checkServerConnect runs, because that method reads it first.
     */
    lateinit var cloudFragment: CloudFragment
    override val layoutId: Int = R.layout.fragment_webdav
    private val binding by viewBindingFragment(FragmentWebdavBinding::bind)
    private val dateFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)

    /**
     * Trimmed url, user name and password joined together, as they were the last time
     * hasInputChanged saw a new non-blank value. Used to skip saving fields that have not changed.
     */
    private var lastConnectInfo = ""

    init {
        setHasOptionsMenu(true)
    }

    /**
     * True only when none of the three fields is null, empty or whitespace. Gates the check
     * buttons.
     */
    private fun areAllFieldsFilled(): Boolean {
        return !binding.etUrl.text.isNullOrBlank() &&
               !binding.etUsername.text.isNullOrBlank() &&
               !binding.etPwd.text.isNullOrBlank()
    }

    /**
     * Delivered on the main thread while the view is registered. Status 0 marks the parent busy
     * and status 2 clears it. Any other status only passes on its message, and a non-null message
     * is shown for every status.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleSyncStatus(event: SyncStatusEvent) {
        when (event.status) {
            0 -> cloudFragment.startRequest()
            2 -> cloudFragment.endRequest()
        }
        event.msg?.let {
            cloudFragment.showInfo(it)
        }
    }

    override fun startSync() {
        startSyncDataService(NoteApp.app)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matched with the register call in onViewCreated, so events stop reaching the parent once
        // the view is gone.
        EventBusWrapper.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusWrapper.register(this)
    }

    override fun initViews() {
        val url = SpUtils.get("webdav_url", "")
        val username = SpUtils.get("webdav_username", "")
        val pwd = SpUtils.get("webdav_pwd", "")

        binding.etUrl.setText(url)
        binding.etUsername.setText(username)
        binding.etPwd.setText(pwd)

        // Called for its side effect: it records the saved values in lastConnectInfo, so losing
        // focus without edits does not save again. With saved values a, b and c it stores abc, and
        // a later unchanged focus loss returns false.
        hasInputChanged()
        checkServerConnect()

        // Show preset menu on tip click
        binding.fillUrlTip.setOnClickListener { showPresetMenu(it) }

        // Focus listeners to save text on focus loss
        binding.etUrl.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && hasInputChanged()) {
                // A field is saved on focus loss only if the joined input differs from the last
                // one seen.
                SpUtils.save("webdav_url", binding.etUrl.text.toString().trim())
            }
            // The check button shows only while this field has focus and all three fields are
            // filled.
            if (hasFocus && areAllFieldsFilled()) {
                binding.checkUrl.show()
            } else {
                binding.checkUrl.hide()
            }
        }
        // Same saving and button rules as the url field, applied to the user name.
        binding.etUsername.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && hasInputChanged()) {
                SpUtils.save("webdav_username", binding.etUsername.text.toString().trim())
            }
            if (hasFocus && areAllFieldsFilled()) {
                binding.checkUsername.show()
            } else {
                binding.checkUsername.hide()
            }
        }
        binding.etPwd.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && hasInputChanged()) {
                SpUtils.save("webdav_pwd", binding.etPwd.text.toString().trim())
            }
            if (hasFocus && areAllFieldsFilled()) {
                binding.checkPwd.show()
            } else {
                binding.checkPwd.hide()
            }
        }

        // On IME done on password
        binding.etPwd.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Clearing focus runs the focus listener, which saves a changed password and hides
                // its check button. Returning true consumes the done action.
                binding.etPwd.clearFocus()
                hideKeyboard(binding.etPwd)
                checkServerConnect()
                true
            } else {
                false
            }
        }

        // Add text watchers to show/hide check buttons
        binding.etUrl.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Keeps the button in step while typing. The focus listeners cover focus changes, so
            // both kinds of listener are needed.
            override fun afterTextChanged(s: Editable?) {
                if (binding.etUrl.hasFocus() && areAllFieldsFilled()) {
                    binding.checkUrl.show()
                } else {
                    binding.checkUrl.hide()
                }
            }
        })
        binding.etUsername.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etUsername.hasFocus() && areAllFieldsFilled()) {
                    binding.checkUsername.show()
                } else {
                    binding.checkUsername.hide()
                }
            }
        })
        binding.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (binding.etPwd.hasFocus() && areAllFieldsFilled()) {
                    binding.checkPwd.show()
                } else {
                    binding.checkPwd.hide()
                }
            }
        })

        // Click handlers for check buttons
        binding.checkUrl.setOnClickListener {
            // All three check buttons do the same thing: drop focus (saving the field if it
            // changed), hide the keyboard and recheck.
            binding.etUrl.clearFocus()
            hideKeyboard(binding.etUrl)
            checkServerConnect()
        }
        binding.checkUsername.setOnClickListener {
            binding.etUsername.clearFocus()
            hideKeyboard(binding.etUsername)
            checkServerConnect()
        }
        binding.checkPwd.setOnClickListener {
            binding.etPwd.clearFocus()
            hideKeyboard(binding.etPwd)
            checkServerConnect()
        }
    }

    private fun showPresetMenu(anchor: View) {
        // Offers one preset server address. Picking it saves the address and fills the url field
        // at once, without waiting for focus loss.
        val popup = PopupMenu(anchor.context, anchor, Gravity.RIGHT or Gravity.BOTTOM)
        popup.menu.add("坚果云（jianguoyun）").setOnMenuItemClickListener {
            SpUtils.save("webdav_url", "https://dav.jianguoyun.com/dav/")
            binding.etUrl.setText("https://dav.jianguoyun.com/dav/")
            true
        }
        popup.show()
    }

    /**
     * Fetches the server's meta text on the IO dispatcher. A null or blank reply, or any
     * exception, yields null, which is reported as a connection failure. On success it shows and
     * stores a summary: the cloud update time when updateAt is positive, plus the note, folder and
     * resource counts. endRequest is called in both cases, closing the startRequest made by
     * checkServerConnect.
     */
    fun checkLastBackupFile() {
        // call api
        lifecycleScope.launchWhenStarted {
            val meta = withContext(Dispatchers.IO) {
                try {
                    val dataStr = WebdavHelper.downloadMeta() ?: return@withContext null
                    if (dataStr.isBlank()) return@withContext null

                    JsonUtils.fromJson(dataStr, Meta::class.java)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }

            if (meta != null) {
                val sb = StringBuilder()
                if (meta.updateAt > 0) {
                    sb.append("云端数据：").append(PrettyDateUtils.getPrettyTime(meta.updateAt)).append("    ")
                } else {
                    sb.append("云端数据：")
                }
                sb.append(meta.notes.size).append(" 条便签，")
                sb.append(meta.folders.size).append(" 个文件夹，")
                sb.append(meta.res.size).append(" 个资源文件")
                val info = sb.toString()
                cloudFragment.showInfo(info)
                cloudFragment.resetInfo(info)
            } else {
                cloudFragment.showInfo("连接服务失败，请检查配置")
                cloudFragment.resetInfo("连接服务失败，请检查配置")
            }
            cloudFragment.endRequest()
        }
    }

    fun checkServerConnect() {
        // Returns at once while the parent reports a request in flight, so checks never overlap.
        if (cloudFragment.isRequesting()) {
            return
        }

        lifecycleScope.launchWhenCreated {
            val url = binding.etUrl.text.toString().trim()
            val username = binding.etUsername.text.toString().trim()
            val pwd = binding.etPwd.text.toString().trim()

            // WebdavHelper is updated before the blank test, so incomplete input still replaces
            // the earlier settings. dataUrl is built from the normalized base, so baseUrl must be
            // set first.
            WebdavHelper.baseUrl = url.normalizeBaseUrl()
            WebdavHelper.username = username
            WebdavHelper.password = pwd
            WebdavHelper.dataUrl = WebdavHelper.baseUrl + WebdavHelper.dataDir

            // Any blank field shows the configuration prompt and skips the network call, leaving
            // the parent not busy.
            if (url.isBlank() || username.isBlank() || pwd.isBlank()) {
                cloudFragment.showInfo(getString(R.string.log_config_webdav))
                return@launchWhenCreated
            }

            // Marking the parent busy here keeps the early return above in force until
            // checkLastBackupFile calls endRequest.
            cloudFragment.startRequest()
            cloudFragment.showInfo(getString(R.string.log_net_connecting))
            checkLastBackupFile()
        }
    }

    /**
     * Returns true, and remembers the new value, only when the joined trimmed fields are non-blank
     * and differ from lastConnectInfo. So once one edited field has been saved, a focus loss on an
     * untouched field returns false.
     */
    private fun hasInputChanged(): Boolean {
        val currentStr = binding.etUrl.text.toString().trim() +
                binding.etUsername.text.toString().trim() +
                binding.etPwd.text.toString().trim()
        if (currentStr.isBlank() || lastConnectInfo == currentStr) {
            return false
        }

        lastConnectInfo = currentStr
        return true
    }
}
