/*
 * Hosts a cloud sync screen: one child fragment acting as the CloudServer sits in
 * fragment_container, and the sync button forwards taps to it. The WebDAV child gets a reference
 * back to this fragment when it is built. startRequest and endRequest switch the requesting flag
 * and the button's enabled state, and isRequesting reports the flag. showInfo appends timestamped
 * lines to a scrolling log. The options menu stores a toggle and a server type in SpUtils, and
 * showServerFragment reads that server type back.
 */
package xyz.bribeto.note.ui.fragment

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.mad.minimalnote.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.withContext
import xyz.bribeto.note.databinding.FragmentCloudBinding
import xyz.bribeto.note.extentions.asyncWithLifecycle
import xyz.bribeto.note.ui.activity.CommonActivity
import xyz.bribeto.note.util.NoteHelper
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.ToastUtils

class CloudFragment : BaseFragment() {

    private lateinit var binding: FragmentCloudBinding
    /**
     * Null until showServerFragment runs, so a tap before then does nothing through the safe call.
     */
    private var server: CloudServer? = null

    /**
     * Created once per CloudFragment, so every showServerFragment call puts this same instance
     * back in the container.
     */
    private val webdavFragment = CloudWebdavFragment().apply {
        this.cloudFragment = this@CloudFragment
    }

    private var requesting = false
    /**
     * Month, day and time in the device locale, such as 03-14 09:05:02, used as the prefix of each
     * log line.
     */
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault())

    init {
        // Without this, Android never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(getString(R.string.home_red_point)).apply {
            isCheckable = true
            // Defaults to checked when the key has never been saved.
            isChecked = SpUtils.get("check_note_change_point", true)
            setOnMenuItemClickListener {
                // The check mark is flipped and saved by hand, and returning true consumes the
                // click, so onOptionsItemSelected never sees this item.
                isChecked = !isChecked
                SpUtils.save("check_note_change_point", isChecked)
                true
            }
            setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }

        menu.add(
            getString(R.string.menu_webdav_tutorial)
        ).setShowAsAction(
            MenuItem.SHOW_AS_ACTION_NEVER
        )
        super.onCreateOptionsMenu(menu, inflater)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val title = item.title
        // Items are matched by title, so these comparisons depend on the same string resources
        // used when the items were added.
        if (title == getString(R.string.menu_webdav_tutorial)) {
            CommonActivity.startWithBundle(
                requireActivity(),
                WebviewFragment::class.java,
                WebviewFragment.createArguments("http://help.jianguoyun.com/?p=2064")
            )
        } else if (item.title == getString(R.string.menu_server_type)) {
            val serverType = SpUtils.get("last_server_type", "server_webdav")
            // Maps the stored key to a dialog row, and any unknown value falls back to row 0.
            val selectedIndex = when (serverType) {
                "server_webdav" -> {
                    0
                }
                "server_evernote" -> {
                    1
                }
                else -> {
                    0
                }
            }

            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.dialog_change_server))
                .setSingleChoiceItems(
                    arrayOf(
                        getString(R.string.dialog_server_webdav),
                        getString(R.string.dialog_server_evernote)
                    ), selectedIndex
                ) { dialog, which ->
                    when (which) {
                        0 -> {
                            SpUtils.save("last_server_type", "server_webdav")
                        }
                        1 -> {
                            // Evernote is not offered, so WebDAV stays selected
                            ToastUtils.showShort(getString(R.string.evernote_derp))
                            SpUtils.save("last_server_type", "server_webdav")
                        }
                    }
                    dialog.dismiss()
                    // Any choice rebuilds the child fragment and clears the log.
                    showServerFragment()
                }
                .show()
        }
        return super.onOptionsItemSelected(item)
    }


    override val layoutId: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCloudBinding.inflate(layoutInflater, container, false)


        return binding.root

    }


    override fun initViews() {
        val syncButton = binding.syncButton
        val infoText = binding.infoText
        val dataTipText = binding.dataTipText

        // Starts disabled; in this class only endRequest enables it again.
        syncButton.isEnabled = false
        syncButton.setOnClickListener {
            server?.startSync()
        }

        // Lets the log TextView scroll as showInfo keeps appending lines.
        infoText.movementMethod = ScrollingMovementMethod()
        showServerFragment()
        checkCloudRedPoint()


        dataTipText.setOnClickListener {
            WebviewFragment.start(
                it.context,
                "https://docs.example/note-help/data-tip.html"
            )
        }

    }

    fun checkCloudRedPoint() {
        GlobalScope.asyncWithLifecycle(this, Dispatchers.Main) {
            // The count is taken on the IO dispatcher, and the result is used back on Main; a
            // count of 0 or less adds no line.
            val count = withContext(Dispatchers.IO) { NoteHelper.countNotes() }
            if (count > 0) {
                showInfo(getString(R.string.tip_check_note_changed_count, count))
            }
        }
    }

    fun disableButton() {
        // Runs in lifecycleScope on the main thread and is suspended while the lifecycle is below
        // CREATED.
        lifecycleScope.launchWhenCreated {
            binding.syncButton ?: return@launchWhenCreated
            binding.syncButton.isEnabled = false
        }
    }

    fun endRequest() {
        // The flag is cleared at once, while the button is only enabled once the lifecycle allows
        // it.
        requesting = false
        lifecycleScope.launchWhenCreated {
            binding.syncButton ?: return@launchWhenCreated
            binding.syncButton.isEnabled = true
        }
    }

    fun isRequesting() = requesting

    private fun showServerFragment() {
        val ft = childFragmentManager.beginTransaction()
        // The stored key is read on every call, and the chosen instance replaces any child already
        // in fragment_container.
        server = if (SpUtils.get("last_server_type", "") == "server_evernote") {
            webdavFragment
        } else {
            webdavFragment
        }
        ft.replace(R.id.fragment_container, server as Fragment)
        ft.commit()
        // The word "clear" is handled by showInfo as a command that empties the log, so the new
        // child starts with a blank log.
        showInfo("clear")
        resetInfo("")
    }

    fun startRequest() {
        requesting = true
        disableButton()
    }

    fun showInfo(info: String) {
        // Empty and whitespace-only messages are dropped before the clear check.
        if (info.isBlank()) {
            return
        }

        val infoText = binding.infoText
        if ("clear" == info) {
            infoText.text = ""
            return
        }
        // Each entry starts on a new line, so "synced" becomes "\n[03-14 09:05:02]: synced".
        val time = dateFormat.format(Date())
        infoText.append("\n[$time]: $info")
    }


    fun resetInfo(info: String) {
    }

}
