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
    private ArrayList<EasyViewHolder> footerItems = new ArrayList<>();
    private ArrayList<EasyViewHolder> contentItems = new ArrayList<>();
    private ArrayList<EasyViewHolder> headerItems = new ArrayList<>();

    /**
     * Appends the models to the content range, each with the holder it creates.
     */
    public EasyDataBuilder append(List<? extends EasyModel> models) {
        for (EasyModel model : models) {
            EasyViewHolder holder = model.createViewHolder(true);
            holder.model = model;
            contentItems.add(holder);
        }
        return this;
    }

    /**
     * Index layout: [0, headerCount) is the first block, then contentCount items, then footerCount
     * items.
     */
    public EasyViewHolder getHolderAt(int index) {
        if (index >= getHeaderCount() && index < getHeaderCount() + getContentCount()) {
            // The first branch covers the middle range, the content.
            return contentItems.get(index - getHeaderCount());
        } else if (getHeaderCount() > 0 && index < getHeaderCount() && index >= 0) {
            // The header range, before the content.
            return headerItems.get(index);
        } else if (getFooterCount() > 0
                && index >= getHeaderCount() + getContentCount()
                && index < getHeaderCount() + getContentCount() + getFooterCount()) {
            // The footer range, after the content.
            return footerItems.get(index - getHeaderCount() - getContentCount());
        }
        return null;
    }

    public int getContentCount() {
        return contentItems.size();
    }

    public int getFooterCount() {
        // The footer appears only once contentItems holds at least pageSize entries; with
        // pageSize 20 and 19 entries it counts 0.
        return contentItems.size() >= pageSize ? footerItems.size() : 0;
    }

    public int getHeaderCount() {
        return headerItems.size();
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
