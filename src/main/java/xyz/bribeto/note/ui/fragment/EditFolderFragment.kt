/*
 * Shows all folders in a list whose rows can be dragged to reorder them, and lets the user create
 * folders from the options menu. The fragment owns the folders list that the adapter displays.
 * getData refills that list from NoteDao, with note counts, on the IO dispatcher. Each drag step
 * swaps two entries, notifies the adapter, and then saves the new order through changeDB. Each
 * time the view is destroyed, the fragment posts RefreshFolderListEvent on EventBusWrapper.
 */
package xyz.bribeto.note.ui.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mad.minimalnote.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import xyz.bribeto.note.databinding.FragmentEditFolderBinding
import xyz.bribeto.note.db.NoteDao
import xyz.bribeto.note.delegate.viewBinding
import xyz.bribeto.note.event.RefreshFolderListEvent
import xyz.bribeto.note.model.Folder
import xyz.bribeto.note.util.NoteHelper
import xyz.bribeto.note.wrapper.EventBusWrapper
import java.util.Collections

class EditFolderFragment : BaseFragment() {

    private val binding by viewBinding(FragmentEditFolderBinding::bind)
    override val layoutId = R.layout.fragment_edit_folder

    /**
     * The adapter is given this same instance, so the list is changed in place and never
     * reassigned.
     */
    private val folders = mutableListOf<Folder>()
    private var adapter: RecyclerView.Adapter<*>? = null

    override fun initViews() {
        activity?.setTitle("文件夹管理")

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val callback = FolderTouchCallback { recyclerView, source, target ->
            moveFolder(recyclerView, source, target)
        }
        val touchHelper = ItemTouchHelper(callback)

        // onAdapterReload lets the adapter ask for a fresh getData.
        adapter = EditFolderAdapter(touchHelper, folders, this::onAdapterReload)
        binding.recyclerView.adapter = adapter
        touchHelper.attachToRecyclerView(binding.recyclerView)
        getData()
    }

    //移动
    private fun moveFolder(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val fromPosition = source.bindingAdapterPosition
        val toPosition = target.bindingAdapterPosition
        // Each call swaps only two entries. A drag reported as 0→1 and then 1→2 turns A, B, C into
        // B, A, C and then into B, C, A.
        Collections.swap(folders, fromPosition, toPosition)
        adapter?.notifyItemMoved(fromPosition, toPosition)
        // Every move step starts a save, so a long drag writes to the database once per step.
        changeDB()
        return true
    }

    private fun onAdapterReload() {
        getData()
    }

    private fun getData() {
        lifecycleScope.launch {
            val list = withContext(Dispatchers.IO) {
                val folders = NoteDao.getAllFolders()
                NoteDao.fillNoteCounts(folders)

                folders
            }
            // The list is cleared and refilled on the main thread after the IO work finishes,
            // alongside the adapter notification.
            folders.clear()
            // The !! throws if the DAO returned null.
            folders.addAll(list!!)
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        // This is posted on every view teardown, whether or not anything changed.
        EventBusWrapper.post(RefreshFolderListEvent())
        super.onDestroyView()
    }
    //保存目录
    private fun changeDB() {
        lifecycleScope.launch {
            // The order is copied here, on the main thread, which keeps changing the list.
            val order = folders.toList()
            withContext(Dispatchers.IO) {
                // Positions are rewritten as 0 to n-1 in snapshot order, so B, C, A gives B=0,
                // C=1, A=2.
                order.forEachIndexed { index, folder ->
                    folder.position = index
                }
                NoteDao.saveFolders(
                    order
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val menuItem = menu.add(R.string.create)
        menuItem.setIcon(R.drawable.ic_add_white_24dp)
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menuItem.setOnMenuItemClickListener { onCreateMenuItemClick(it) }
    }

    private fun onCreateMenuItemClick(item: MenuItem): Boolean {
        // The dialog callback reloads the list so that a newly created folder is shown.
        NoteHelper.showCreateFolderDialog(activity) { onMenuReload() }
        return true
    }

    private fun onMenuReload() {
        getData()
    }
}
