package xyz.bribeto.note.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mad.minimalnote.R;

import java.util.List;

import xyz.bribeto.note.model.Folder;

/**
 * Folder list of the folder popups; one folder is marked as the selected one. The list is the
 * caller's own, so positions reported to the click listener index into it.
 */
public class FolderPopupAdapter extends RecyclerView.Adapter<FolderPopupAdapter.FolderHolder> {

    private final List<Folder> folders;
    /**
     * An index into folders. It is not adjusted when the list changes, so call selectByObjectId
     * again.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public FolderPopupAdapter(List<Folder> folders) {
        this.folders = folders;
    }

    /**
     * -1 when no folder matches the id last selected.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Marks the first folder with this id; a null id matches a folder without one, such as the
     * "all notes" entry.
     */
    public void selectByObjectId(String objectId) {
        selectedPosition = -1;
        for (int i = 0; i < folders.size(); i++) {
            // TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(folders.get(i).objectId, objectId)) {
                selectedPosition = i;
                break;
            }
        }
        // The whole list rebinds, since both the old mark and the new one may change.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_folder, parent, false);
        FolderHolder holder = new FolderHolder(view);
        view.setOnClickListener(v -> {
            // Read at click time because positions shift. NO_POSITION during a pending update
            // drops the click.
            int pos = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, pos);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        holder.nameView.setText(folders.get(position).name);
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        FolderHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
