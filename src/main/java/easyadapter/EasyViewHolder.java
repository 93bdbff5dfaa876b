/*
 * Base per-item class that serves both as the factory creating an Android view holder and as the
 * binder for one model. Its layout resource id doubles as the view type; createViewHolder inflates
 * that layout into the parent without attaching it and wraps it through createRecyclerViewHolder,
 * which subclasses may override. The adapter writes the protected position and neighbor fields
 * just before each bindViewHolder call, so subclasses read them there.
 */
package easyadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A holder factory.
 */
public abstract class EasyViewHolder<T extends EasyModel> {
    protected EasyModel model;

    protected boolean first;

    protected boolean last;

    protected boolean needsRebind;

    protected int prevType;

    protected int nextType;

    protected int itemCount;

    protected int position;

    protected boolean scrolling;

    protected boolean nextIsFooter;

    protected boolean prevIsHeader;

    protected RecyclerView.LayoutManager layoutManager;

    protected int blankType;

    protected int prevBlankType;

    protected int nextBlankType;

    /**
     * 返回布局ID(布局资源)，同时用作 view type.
     *
     * @return layout res ID
     */
    protected abstract int getLayoutResId();

    public int getViewType() {
        return getLayoutResId();
    }

    protected boolean isBlank() {
        // Only a layout id of exactly 2 counts as blank.
        return getViewType() == 2;
    }

    protected int getModelBlankType() {
        return model == null ? 0 : model.getBlankType();
    }

    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, LayoutInflater inflater) {
        final View view = inflater.inflate(getLayoutResId(), parent, false);
        return createRecyclerViewHolder(view);
    }

    protected RecyclerView.ViewHolder createRecyclerViewHolder(View view) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is returned.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    protected abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads);

    public void onViewAttached(RecyclerView.ViewHolder holder) {

    }

    public void onViewDetached(RecyclerView.ViewHolder holder) {

    }
}
