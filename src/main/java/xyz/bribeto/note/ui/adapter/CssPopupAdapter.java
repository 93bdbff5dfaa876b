/*
 * Keeps a selected index in step with a file name. selectByName scans the list and rebinds every
 * row, and onBindViewHolder marks the match through the view's selected state. Clicks and long
 * clicks report the tapped row's adapter position to the caller's listeners.
 */
package xyz.bribeto.note.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mad.minimalnote.R;

import java.io.File;
import java.util.List;

/**
 * Style sheet files of the CSS popup, listed by file name; the file in use is marked as selected.
 */
public class CssPopupAdapter extends RecyclerView.Adapter<CssPopupAdapter.CssHolder> {

    private final List<File> cssList;
    /**
     * This is an index into cssList, so it goes stale if the list changes without a new
     * selectByName.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public CssPopupAdapter(List<File> cssList) {
        // The caller's list is kept, not copied, so its changes show after the next notify.
        this.cssList = cssList;
    }

    /**
     * -1 when no file has the name last selected.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void selectByName(String name) {
        // The index is reset first, so a name that is not found clears the mark. When names
        // repeat, the first match wins.
        selectedPosition = -1;
        for (int i = 0; i < cssList.size(); i++) {
            if (TextUtils.equals(cssList.get(i).getName(), name)) {
                selectedPosition = i;
                break;
            }
        }
        // The whole list is refreshed because both the old and the new selected rows must rebind.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public CssHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_css, parent, false);
        CssHolder holder = new CssHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time because holders are reused across rows.
            // NO_POSITION means the row has no current position.
            int pos = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(v, pos);
            }
        });
        view.setOnLongClickListener(v -> {
            int pos = holder.getBindingAdapterPosition();
            if (onItemLongClickListener != null && pos != RecyclerView.NO_POSITION) {
                onItemLongClickListener.onItemLongClick(v, pos);
            }
            // Returning true marks the long click as handled even without a listener, so no plain
            // click follows it.
            return true;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(CssHolder holder, int position) {
        holder.nameView.setText(cssList.get(position).getName());
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return cssList.size();
    }

    static class CssHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        CssHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }
}
