/*
 * Drives a RecyclerView from an EasyDataBuilder: each position maps to an EasyViewHolder that
 * supplies the view type (its layout id), creates the Android view holder and binds it.
 * setDataBuilder registers one factory holder per view type for onCreateViewHolder, and
 * onBindViewHolder fills the position's holder with neighbor context before delegating. Nested
 * fling and scroll listeners share the flinging, scrollAxis and scrollOffset state through static
 * accessors; positions bound mid-fling are collected in spanFlags and rebound by resetSpanSizes
 * once scrolling stops or a drag interrupts. On a GridLayoutManager, header, footer and blank
 * positions take the full row.
 */
package easyadapter;

import android.os.SystemClock;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A decorated list adapter using EasyDataBuilder.
 */
public class EasyAdapter extends RecyclerView.Adapter {

    /**
     * Null until setDataBuilder; every lookup treats null as zero items.
     */
    private EasyDataBuilder dataBuilder;
    /**
     * Maps each view type to the holder last registered for it; onCreateViewHolder inflates
     * through that holder, not through the holder at the bound position.
     */
    private ConcurrentHashMap<Integer, EasyViewHolder> holderFactories = new ConcurrentHashMap<>();
    /**
     * Set in onAttachedToRecyclerView; onBindViewHolder reads its layout manager, so binding needs
     * the adapter attached first.
     */
    private RecyclerView recyclerView;

    /**
     * True while a fast fling is in progress; copied into each bound holder's scrolling field.
     */
    private boolean flinging;

    /**
     * Forwards clicks and long clicks to an OnItemListener with the stored holder, the position
     * and the clicked view's id.
     */
    public static class SimpleClickListener implements View.OnClickListener, View.OnLongClickListener {
        int position;
        RecyclerView.ViewHolder holder;
        OnItemListener listener;
        private boolean filterRapidClicks;
        private long clickInterval;
        private long lastClickTime = 0;

        @Override
        public void onClick(View view) {
            // With filtering on, a click within clickInterval ms of the last accepted one is
            // dropped: with interval 500, clicks at 1000, 1300 and 1600 are accepted, dropped (300
            // < 500), then accepted (600).
            if (filterRapidClicks) {
                // uptimeMillis is monotonic, so wall-clock changes cannot block or release clicks.
                final long currentTime = SystemClock.uptimeMillis();
                if (currentTime - lastClickTime < clickInterval) {
                    return;
                }
                // Updated only for accepted clicks, so dropped taps do not extend the window.
                lastClickTime = currentTime;
                if (listener != null) {
                    listener.onItemClick(holder, position, view.getId());
                }
            } else {
                if (listener != null) {
                    listener.onItemClick(holder, position, view.getId());
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                listener.onItemLongClick(holder, position, v.getId());
            }
            // Returning true marks the long press as handled even when no listener is set.
            return true;
        }
    }

    /**
     * Both callbacks default to doing nothing, so a subclass overrides only what it needs.
     */
    public static class OnItemListener {
        public void onItemClick(RecyclerView.ViewHolder holder, int position, int id) {
        }

        public void onItemLongClick(RecyclerView.ViewHolder holder, int position, int id) {
        }
    }

    public interface OnViewHolderCreatedCallback {
        void onViewHolderCreated(RecyclerView.ViewHolder holder);
    }

    public interface OnBindViewHolderCallback {
        void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads);
    }

    public interface OnViewRecycledCallback {
        void onViewRecycled(RecyclerView.ViewHolder holder);
    }

    private OnViewHolderCreatedCallback createdCallback;
    /**
     * Positions bound while flinging, keyed by adapter position; only the keys are read, by
     * resetSpanSizes.
     */
    private SparseArray<Integer> spanFlags = new SparseArray<>();
    /**
     * Latest scroll delta along the detected axis, not a running total; zero after idle or a
     * reset.
     */
    private int scrollOffset;
    /**
     * Start time for Debug timing, shared by create and bind.
     */
    private long bindStartNanos;
    /**
     * True only while the two-argument onBindViewHolder runs, which keeps its binds out of
     * spanFlags.
     */
    private boolean binding;
    private LayoutInflater layoutInflater;
    // -1: not yet known, 0: vertical scrolling, 1: horizontal scrolling
    private int scrollAxis = -1;
    private OnBindViewHolderCallback bindCallback;

    private OnViewRecycledCallback recycledCallback;

    private RecyclerView.OnFlingListener flingListener;

    /**
     * Installs a span lookup only when the layout manager is already a GridLayoutManager at attach
     * time; a layout manager set later gets none.
     */
    private void setupSpanSizeLookup(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (dataBuilder == null) {
                        return 1;
                    }
                    boolean header = isHeaderAt(EasyAdapter.this, position);
                    boolean footer = isFooterAt(EasyAdapter.this, position);
                    boolean blank = isBlankAt(EasyAdapter.this, position);
                    // Full-width rows for header, footer and blank positions: with span count 3, a
                    // header returns 3 and a content item returns 1.
                    return header || footer || blank ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * Calls the optional flingListener, then marks the adapter as flinging when speed along the
     * scroll axis exceeds 4000.
     */
    private class SimpleFlingListener extends RecyclerView.OnFlingListener {
        EasyAdapter adapter;

        @Override
        public boolean onFling(int velocityX, int velocityY) {
            if (getFlingListener(adapter) != null) {
                getFlingListener(adapter).onFling(velocityX, velocityY);
            }
            // While the axis is still unknown (-1), velocity stays 0, so no fling is flagged
            // before the first scroll.
            int velocity = 0;
            if (getScrollAxis(adapter) == 0) {
                velocity = velocityY;
            } else if (getScrollAxis(adapter) == 1) {
                velocity = velocityX;
            }

            // With a vertical axis, velocityY -4500 gives 4500 > 4000, so flinging turns on; 3000
            // leaves it unchanged.
            if (Math.abs(velocity) > 4000) {
                setFlinging(adapter, true);
            }
            // Returning false lets RecyclerView run its own fling.
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Zero until a builder is set.
        return dataBuilder != null ? dataBuilder.getItemCount() : 0;
    }

    /**
     * Blank type of the model at the position, or 0 when the position is out of range or the
     * holder has no model.
     */
    private int getItemBlankType(int position) {
        EasyViewHolder holder = getViewHolder(position);
        return holder == null ? 0 : holder.getModelBlankType();
    }

    private boolean isFooter(int position) {
        return dataBuilder != null && dataBuilder.isFooterIndex(position);
    }

    private boolean isBlank(int position) {
        return dataBuilder != null && dataBuilder.isBlankAt(position);
    }

    private boolean isHeader(int position) {
        return dataBuilder != null && dataBuilder.isHeaderIndex(position);
    }

    /**
     * Out-of-range neighbors report false through the builder's range checks, for example the
     * position after the last item.
     */
    private boolean isNextFooter(int position) {
        return isFooter(position + 1);
    }

    /**
     * For position 0 this checks -1, which isHeaderIndex rejects.
     */
    private boolean isPrevHeader(int position) {
        return isHeader(position - 1);
    }

    /**
     * Learns the scroll axis from the first nonzero delta, tracks the latest delta, and ends fling
     * mode when scrolling settles or the user drags.
     */
    private class SimpleScrollListener extends RecyclerView.OnScrollListener {
        EasyAdapter adapter;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // Rebinds fling-bound positions only when the last delta was nonzero and a
                    // fling was flagged, then clears both.
                    if (Math.abs(getScrollOffset(adapter)) > 0 && isFlinging(adapter)) {
                        adapter.resetSpanSizes();
                    }
                    setScrollOffset(adapter, 0);
                    setFlinging(adapter, false);
                    break;

                case RecyclerView.SCROLL_STATE_DRAGGING:
                    // A drag during a fling ends fling mode at once and rebinds the recorded
                    // positions.
                    if (Math.abs(getScrollOffset(adapter)) > 0 && isFlinging(adapter)) {
                        setScrollOffset(adapter, 0);
                        setFlinging(adapter, false);
                        adapter.resetSpanSizes();
                    }
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The axis is fixed by the first event with movement; dy is checked first, so a
            // diagonal first event picks vertical.
            if (getScrollAxis(adapter) == -1) {
                if (Math.abs(dy) > 0) {
                    setScrollAxis(adapter, 0);
                } else if (Math.abs(dx) > 0) {
                    setScrollAxis(adapter, 1);
                }
            }

            if (getScrollAxis(adapter) == 0) {
                setScrollOffset(adapter, dy);
            } else if (getScrollAxis(adapter) == 1) {
                setScrollOffset(adapter, dx);
            }
        }
    }

    /**
     * Requests a partial rebind with payload 0 for every position recorded in spanFlags; the map
     * is not cleared here.
     */
    public void resetSpanSizes() {
        for (int i = 0; i < spanFlags.size(); i++) {
            notifyItemChanged(spanFlags.keyAt(i), 0);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions, including -1 and itemCount used for neighbor lookups while
        // binding, map to type 0.
        if (dataBuilder == null
                || position < 0 || position >= dataBuilder.getItemCount()) {
            return 0;
        }
        EasyViewHolder holder = dataBuilder.getHolderAt(position);
        if (holder != null) {
            return holder.getViewType();
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // The inflater must exist before onCreateViewHolder, which hands it to the factory holder.
        layoutInflater = LayoutInflater.from(recyclerView.getContext());

        setupSpanSizeLookup(recyclerView);
    }

    /**
     * Shows the builder's items. Each item's holder is registered as the factory for its view
     * type (its layout id).
     */
    public void setDataBuilder(EasyDataBuilder dataBuilder) {
        this.dataBuilder = dataBuilder;
        // Holders sharing a view type overwrite each other, and entries from earlier builders stay
        // in the map.
        for (int i = 0; i < dataBuilder.getItemCount(); i++) {
            EasyViewHolder holder = dataBuilder.getHolderAt(i);
            holderFactories.put(holder.getViewType(), holder);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        binding = true;
        // Delegates with an empty payload list, meaning a full bind.
        onBindViewHolder(holder, position, Collections.emptyList());
        binding = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (Debug.enabled) {
            bindStartNanos = System.nanoTime();
        }

        // Ignores positions outside the builder's range; bindCallback still runs for them.
        if (dataBuilder != null && position >= 0 && position < dataBuilder.getItemCount()) {
            EasyViewHolder itemHolder = dataBuilder.getHolderAt(position);
            if (itemHolder != null) {
                // The position's holder gets this context before each bind; with 5 items, position
                // 4 gets last true, itemCount 5 and nextType 0, because position 5 is out of
                // range.
                itemHolder.first = position == 0;
                itemHolder.last = position == getItemCount() - 1;
                itemHolder.position = position;
                itemHolder.itemCount = getItemCount();
                itemHolder.prevType = getItemViewType(position - 1);
                itemHolder.nextType = getItemViewType(position + 1);
                itemHolder.layoutManager = recyclerView.getLayoutManager();
                itemHolder.scrolling = flinging;
                itemHolder.nextIsFooter = isNextFooter(position);
                itemHolder.prevIsHeader = isPrevHeader(position);
                itemHolder.blankType = getItemBlankType(position);
                itemHolder.prevBlankType = getItemBlankType(position - 1);
                itemHolder.nextBlankType = getItemBlankType(position + 1);

                // Records positions bound during a fling so resetSpanSizes can rebind them once
                // the fling ends.
                if (flinging && !binding) {
                    spanFlags.put(position, 1);
                }

                // Tags the item view with its model so handlers holding only the view can reach
                // the data.
                holder.itemView.setTag(itemHolder.model);

                itemHolder.bindViewHolder(holder, position, payloads);
                // Clears the holder's rebind request after each bind.
                if (itemHolder.needsRebind) {
                    itemHolder.needsRebind = false;
                }
            }
        }

        if (bindCallback != null) {
            bindCallback.onBindViewHolder(holder, position, payloads);
        }

        if (Debug.enabled) {
            final long cost = System.nanoTime() - bindStartNanos;
            new StringBuilder().append("onBindViewHolder spend: ").append(cost);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (Debug.enabled) {
            bindStartNanos = System.nanoTime();
        }

        if (holderFactories == null) {
            return null;
        }

        // Uses the holder registered for this view type; a type never seen by setDataBuilder
        // returns null.
        EasyViewHolder holderFactory = holderFactories.get(viewType);
        if (holderFactory == null) {
            return null;
        }

        if (Debug.enabled) {
            final long cost = System.nanoTime() - bindStartNanos;
            new StringBuilder().append("onCreateViewHolder spend: ").append(cost);
        }

        // The created callback sees only non-null holders, after creation.
        RecyclerView.ViewHolder holder = holderFactory.createViewHolder(viewGroup, layoutInflater);
        if (createdCallback != null && holder != null) {
            createdCallback.onViewHolderCreated(holder);
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The adapter position can be -1 while updates are pending; the range check skips such
        // views.
        final int position = holder.getAdapterPosition();
        if (dataBuilder == null || position < 0 || position >= dataBuilder.getItemCount()) {
            return;
        }

        EasyViewHolder easyHolder = dataBuilder.getHolderAt(position);
        if (easyHolder == null) {
            return;
        }

        easyHolder.onViewAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        final int position = holder.getAdapterPosition();
        final int type = holder.getItemViewType();
        if (dataBuilder == null || position < 0 || position >= dataBuilder.getItemCount()) {
            return;
        }

        EasyViewHolder easyHolder = dataBuilder.getHolderAt(position);
        if (easyHolder == null) {
            return;
        }

        // Skips the call when the holder now at this position has a different view type from the
        // detached view.
        if (easyHolder.getViewType() != type) {
            return;
        }
        easyHolder.onViewDetached(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (recycledCallback != null) {
            recycledCallback.onViewRecycled(holder);
        }
    }

    /**
     * Null when no builder is set or the position is out of range.
     */
    public EasyViewHolder getViewHolder(int position) {
        if (dataBuilder == null || position < 0 || position >= dataBuilder.getItemCount()) {
            return null;
        }

        return dataBuilder.getHolderAt(position);
    }

    /**
     * Static accessors let the nested listeners read and write private state of the adapter
     * instance they hold.
     */
    static boolean isBlankAt(EasyAdapter adapter, int position) {
        return adapter.isBlank(position);
    }

    static boolean isFlinging(EasyAdapter adapter) {
        return adapter.flinging;
    }

    static boolean isFooterAt(EasyAdapter adapter, int position) {
        return adapter.isFooter(position);
    }

    static boolean isHeaderAt(EasyAdapter adapter, int position) {
        return adapter.isHeader(position);
    }

    static void setFlinging(EasyAdapter adapter, boolean value) {
        adapter.flinging = value;
    }

    static void setScrollAxis(EasyAdapter adapter, int value) {
        adapter.scrollAxis = value;
    }

    static void setScrollOffset(EasyAdapter adapter, int value) {
        adapter.scrollOffset = value;
    }

    static EasyDataBuilder getDataBuilder(EasyAdapter adapter) {
        return adapter.dataBuilder;
    }

    static int getScrollOffset(EasyAdapter adapter) {
        return adapter.scrollOffset;
    }

    static RecyclerView.OnFlingListener getFlingListener(EasyAdapter adapter) {
        return adapter.flingListener;
    }

    static int getScrollAxis(EasyAdapter adapter) {
        return adapter.scrollAxis;
    }
}
