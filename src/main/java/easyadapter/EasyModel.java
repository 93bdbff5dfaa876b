package easyadapter;

import java.io.Serializable;

/**
 * Data model.
 */
public abstract class EasyModel implements Serializable {
    /**
     * 0 means no filling; other values depend on the concrete EasyViewHolder layout.
     */
    public int blank_type; // 0: 不用填充, 其它值依赖于具体的布局ViewHolder(EasyViewHolder).

    /**
     * Each model supplies the factory that lays out and binds it.
     */
    public abstract EasyViewHolder createViewHolder(boolean recyclerView);

    public int getBlankType() {
        return blank_type;
    }

    public void setBlankType(int blankType) {
        this.blank_type = blankType;
    }
}
