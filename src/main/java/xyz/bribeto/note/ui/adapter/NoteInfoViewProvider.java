/*
 * Renders the note editor's header row from a NoteInfo: the update time, the folder name, the
 * content length and three toggle icons for markdown, done and lock. Tapping an icon flips the
 * matching flag on the bound NoteInfo, swaps the icon, shows a toast and reports the new value to
 * a Listener. Tapping the folder name opens a popup of all folders, headed by a default entry, and
 * from it a dialog can create a folder. Either path writes the chosen id into the NoteInfo and
 * reports it through onFolderChanged. Call setListener before holders are created, because
 * onCreateViewHolder copies the listener into each holder only once.
 */
package xyz.bribeto.note.ui.adapter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mad.minimalnote.R;

import java.util.List;

import me.drakeet.multitype.ItemViewProvider;

import xyz.bribeto.note.db.NoteDao;
import xyz.bribeto.note.event.RefreshFolderListEvent;
import xyz.bribeto.note.model.Folder;
import xyz.bribeto.note.model.NoteInfo;
import xyz.bribeto.note.ui.fragment.SettingFragment;
import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.NoteUtils;
import xyz.bribeto.note.util.PrettyDateUtils;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.StringUtils;
import xyz.bribeto.note.util.ToastUtils;
import xyz.bribeto.note.util.VectorDrawableUtils;
import xyz.bribeto.note.wrapper.EventBusWrapper;

public class NoteInfoViewProvider extends ItemViewProvider<NoteInfo, NoteInfoViewProvider.ViewHolder> {

    /**
     * The most recently created holder. setNumber writes only to this one, so when there are
     * several header rows only the newest changes.
     */
    private ViewHolder currentHolder;
    private ViewHolder.Listener listener;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NoteInfo noteInfo) {
        holder.bind(noteInfo);

        int fontSize = NoteUtils.getEditorFontSize();
        // The row height is twice the pixel value of the editor font size, so a font size of 16
        // gives 2 × dpToPx(16). It follows the font setting again on every bind.
        holder.itemView.getLayoutParams().height = ScreenUtils
                .dpToPx(fontSize) * 2;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        currentHolder = ViewHolder.createHolder(parent);
        currentHolder.setListener(listener);

        return currentHolder;
    }

    public void setListener(ViewHolder.Listener listener) {
        this.listener = listener;
    }

    /**
     * Updates the number view of the last created holder without touching its NoteInfo. It does
     * nothing before any holder exists.
     */
    public void setNumber(int number) {
        if (currentHolder != null) {
            if (currentHolder.numberView != null) {
                currentHolder.numberView.setText(String.valueOf(number));
            }
        }
    }

    /**
     * Holds the header views, six pre-tinted icons and the NoteInfo from the last bind. The toggle
     * and folder methods read and change that NoteInfo, so bind must have run first.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The label of the synthetic first entry in the folder popup, also refused as a name for a
         * new folder.
         */
        String defaultFolderName;
        TextView folderView;
        TextView updateView;
        TextView numberView;

        ImageView markdownView;
        ImageView doneView;
        ImageView lockView;

        Drawable markdownIcon;
        Drawable normalIcon;
        Drawable doneIcon;
        Drawable notDoneIcon;
        Drawable unlockIcon;
        Drawable lockIcon;

        private Listener listener;
        /**
         * The NoteInfo from the last bind. The toggles change it in place, so the caller's object
         * sees each change.
         */
        private NoteInfo info;

        public ViewHolder(View itemView) {
            super(itemView);

            defaultFolderName = itemView.getContext().getString(R.string.folder_all);
            folderView = itemView.findViewById(R.id.tv_folder);
            updateView = itemView.findViewById(R.id.tv_update);
            numberView = itemView.findViewById(R.id.tv_number);

            markdownView = itemView.findViewById(R.id.iv_markdown);
            doneView = itemView.findViewById(R.id.iv_done);
            lockView = itemView.findViewById(R.id.iv_lock);

            itemView.findViewById(R.id.iv_markdown).setOnClickListener(this::onMarkdownClick);
            itemView.findViewById(R.id.iv_done).setOnClickListener(this::onDoneClick);
            itemView.findViewById(R.id.iv_lock).setOnClickListener(this::onLockClick);
            itemView.findViewById(R.id.tv_folder).setOnClickListener(this::onFolderClick);

            // tint the toggle icons: inactive with the text color, active with the accent color
            int accentColor = ColorUtils.INSTANCE.getAccentColor(itemView.getContext());
            int textColor = ColorUtils.INSTANCE.resolveThemeColor(itemView.getContext(), ColorUtils.INSTANCE.getThemeStyleId(), R.attr.themeTextColor2);
            unlockIcon = VectorDrawableUtils.getUnlockIcon();
            lockIcon = VectorDrawableUtils.getLockIcon();
            DrawableCompat.setTint(unlockIcon, textColor);
            // mutate() gives this drawable its own state, so the accent filter does not carry over
            // to other drawables loaded from the same resource.
            lockIcon.mutate().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);


            // Both markdown icons come from the same vector and differ only in tint: the text
            // color for normal mode and the accent color for markdown mode.
            normalIcon = VectorDrawableUtils.getMarkdownCheckIcon();
            markdownIcon = VectorDrawableUtils.getMarkdownCheckIcon();
            DrawableCompat.setTint(normalIcon, textColor);
            markdownIcon.mutate().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);


            // The done state uses two different vectors: the visibility icon when done and the
            // visibility-off icon when not.
            notDoneIcon = VectorDrawableUtils.getVisibilityOffIcon();
            doneIcon = VectorDrawableUtils.getVisibilityIcon();
            DrawableCompat.setTint(notDoneIcon, textColor);
            doneIcon.mutate().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        }

        private void onMarkdownClick(View v) {
            toggleMarkdown();
        }

        private void onDoneClick(View v) {
            toggleDone();
        }

        private void onLockClick(View v) {
            toggleLock();
        }


        private void onFolderClick(View v) {
            showFolderPopup();
        }

        /**
         * Rejects an empty name or the default folder name itself. It also
         * rejects a name that already exists, then creates the folder, selects it and tells the
         * folder list to refresh.
         */
        private void createFolder(EditText editText, DialogInterface dialog, int which) {
            String name = editText.getText().toString();
            // The default folder name is refused because showFolderPopup already uses it for its
            // synthetic first entry.
            if (StringUtils.isEmpty(name) || defaultFolderName.equals(name)) {
                showToast(R.string.must_notnull);
                return;
            }

            Folder folder = NoteDao.getFolderByName(name);
            if (folder != null) {
                showToast(R.string.folder_has_exist);
                return;
            }

            folder = NoteDao.createFolder(name);
            // As when a folder is picked from the popup, the new id goes into info.folderId too.
            folderView.setText(folder.name);
            info.folderId = folder.objectId;

            if (listener != null) {
                listener.onFolderChanged(folder.objectId);
            }

            EventBusWrapper.post(new RefreshFolderListEvent());
        }

        private void dismissAndShowCreateFolder(PopupWindow popupWindow, View v) {
            popupWindow.dismiss();
            showCreateFolderDialog();
        }

        /**
         * Inflates the editor header layout without attaching it, leaving attachment to the
         * RecyclerView.
         */
        public static ViewHolder createHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.layout_editor_header, parent, false);
            return new ViewHolder(view);
        }

        private void showCreateFolderDialog() {
            View view = View.inflate(itemView.getContext(), R.layout.edittext_dialog, null);
            EditText editText = view.findViewById(R.id.et);
            // The positive button hands the EditText to createFolder. The dialog closes on that
            // press even when createFolder rejects the name and only shows a toast.
            new AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.create_new_folder)
                    .setView(view)
                    .setPositiveButton(R.string.create, (dialog, which) -> createFolder(editText, dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }

        private void showToast(int stringId) {
            ToastUtils.showShort(stringId);
        }


        public void bind(NoteInfo item) {

            // info is assigned before the views are filled, so the toggles act on the new item
            // even if an exception is swallowed part way and leaves the later views unchanged.
            try {
                info = item;
                // A non-positive update time is replaced by the current time for display.
                String timeStr = item.update > 0 ? PrettyDateUtils.getFriendlyDate(item.update) :
                        PrettyDateUtils.getFriendlyDate(System.currentTimeMillis());
                updateView.setText(timeStr);
                folderView.setText(item.folderName);
                numberView.setText(item.contentLength + "");
                markdownView.setImageDrawable(item.markdown ? markdownIcon : normalIcon);
                doneView.setImageDrawable(item.done ? doneIcon : notDoneIcon);
                lockView.setImageDrawable(item.lock ? lockIcon : unlockIcon);

            } catch (Exception e) {
                // ignore
            }
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        /**
         * Each callback gets the new value after the holder has already changed the NoteInfo and
         * the icon. onFolderChanged gets the chosen folder's objectId.
         */
        public interface Listener {
            void onMarkdownChanged(boolean isMarkdown);

            void onDoneChanged(boolean isDone);

            void onLockChanged(boolean isLock);

            void onFolderChanged(String objectId);
        }

        public void showFolderPopup() {
            final List<Folder> folders = NoteDao.getAllFolders();
            // A blank Folder carrying the default name goes in at index 0, so picking it sets
            // folderId to whatever objectId a new Folder holds.
            Folder folder = new Folder();
            folder.name = defaultFolderName;
            folders.add(0, folder);
            View viewPopup = View.inflate(itemView.getContext(), R.layout.popup_folder, null);
            RecyclerView recyclerView = viewPopup.findViewById(R.id.recyclerView);
            // With more than four entries, the default one included, the list is capped at 240dp
            // and scrolls.
            if (folders.size() > 4) {
                recyclerView.getLayoutParams().height = ScreenUtils.dpToPx(240);
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));

            final FolderPopupAdapter folderPopupAdapter = new FolderPopupAdapter(folders);
            recyclerView.setAdapter(folderPopupAdapter);

            folderPopupAdapter.selectByObjectId(info.folderId);
            int pos = folderPopupAdapter.getSelectedPosition();
            // A selected position past 4 may sit below the capped height, so the list scrolls to
            // it.
            if (pos > 4) {
                recyclerView.scrollToPosition(pos);
            }

            PopupWindow popupWindow = new PopupWindow(viewPopup, ScreenUtils.dpToPx(240), ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background together with setOutsideTouchable lets a touch outside the
            // popup dismiss it. setFocusable lets the popup take key events such as back.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAsDropDown(folderView, 0, 0);

            folderPopupAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Folder item = folders.get(position);

                    folderView.setText(item.name);
                    info.folderId = item.objectId;

                    if (listener != null) {
                        listener.onFolderChanged(item.objectId);
                    }

                    popupWindow.dismiss();
                }
            });

            // The new-folder button closes the popup first, then opens the create dialog.
            viewPopup.findViewById(R.id.tv_new).setOnClickListener(v -> dismissAndShowCreateFolder(popupWindow, v));
        }

        /**
         * Flips done, shows the matching icon, shows the preview-mode tip and reports the new
         * value.
         */
        public void toggleDone() {
            boolean done = info.done;
            info.done = !done;
            doneView.setImageDrawable(!info.done ? notDoneIcon : doneIcon);

            showToast(info.done ? R.string.tip_preview_mode : R.string.tip_cancel_preview_mode);

            if (listener != null) {
                listener.onDoneChanged(info.done);
            }
        }

        public void toggleLock() {
            // Without a passcode the lock cannot be set: the passcode screen opens, and the flag,
            // the icon and the listener are left unchanged.
            if (!SettingFragment.Companion.hasPasscode()) {
                SettingFragment.Companion.openPasscodeActivity(itemView.getContext());
                return;
            }

            boolean lock = info.lock;
            info.lock = !lock;
            lockView.setImageDrawable(!info.lock ? unlockIcon : lockIcon);

            showToast(info.lock ? R.string.tip_lock : R.string.tip_unlock);

            if (listener != null) {
                listener.onLockChanged(info.lock);
            }
        }

        public void toggleMarkdown() {
            boolean markdown = info.markdown;
            info.markdown = !markdown;
            // This tests the old value: !markdown equals the new info.markdown, so switching
            // markdown on shows the accent icon.
            markdownView.setImageDrawable(!markdown ? markdownIcon : normalIcon);

            showToast(info.markdown ? R.string.markdown_mode : R.string.normal_mode);

            if (listener != null) {
                listener.onMarkdownChanged(info.markdown);
            }
        }

    }
}
