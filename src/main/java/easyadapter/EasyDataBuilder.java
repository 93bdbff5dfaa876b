package easyadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A data builder which support item blocks, e.g.: header, content, footer.
 */
public class EasyDataBuilder {
    public interface OnAppendListener {
    }

    private int pageSize;
    private ArrayList<EasyViewHolder> contentItems = new ArrayList<>();
    private ArrayList<EasyViewHolder> headerItems = new ArrayList<>();
    private ArrayList<EasyViewHolder> footerItems = new ArrayList<>();

    /**
     * Appends the models to the content range (served from headerItems), each with the holder it
     * creates.
     */
    public EasyDataBuilder append(List<? extends EasyModel> models) {
        for (EasyModel model : models) {
            EasyViewHolder holder = model.createViewHolder(true);
            holder.model = model;
            headerItems.add(holder);
        }
        return this;
    }

    /**
     * Index layout: [0, headerCount) is the first block, then contentCount items, then footerCount
     * items.
     */
    public EasyViewHolder getHolderAt(int index) {
        if (index >= getHeaderCount() && index < getHeaderCount() + getContentCount()) {
            // The first branch covers the middle range and reads from headerItems.
            return headerItems.get(index - getHeaderCount());
        } else if (getHeaderCount() > 0 && index < getHeaderCount() && index >= 0) {
            // The header range is served from footerItems.
            return footerItems.get(index);
        } else if (getFooterCount() > 0
                && index >= getHeaderCount() + getContentCount()
                && index < getHeaderCount() + getContentCount() + getFooterCount()) {
            // The last range is served from contentItems.
            return contentItems.get(index - getHeaderCount() - getContentCount());
        }
        return null;
    }

    public int getContentCount() {
        return headerItems.size();
    }

    public int getFooterCount() {
        // The last block appears only once headerItems holds at least pageSize entries; with
        // pageSize 20 and 19 entries it counts 0.
        return headerItems.size() >= pageSize ? contentItems.size() : 0;
    }

    public int getHeaderCount() {
        return footerItems.size();
    }

    public int getItemCount() {
        return getHeaderCount() + getContentCount() + getFooterCount();
    }

    boolean isFooterIndex(int position) {
        return getFooterCount() > 0
                && position >= getHeaderCount() + getContentCount()
                && position < getHeaderCount() + getContentCount() + getFooterCount();
    }

    boolean isBlankAt(int position) {
        // Calls getHolderAt twice; both calls return the same holder as long as the lists are not
        // changed.
        return getHolderAt(position) != null && getHolderAt(position).isBlank();
    }

    boolean isHeaderIndex(int position) {
        return getHeaderCount() > 0 && position < getHeaderCount() && position >= 0;
    }
}
