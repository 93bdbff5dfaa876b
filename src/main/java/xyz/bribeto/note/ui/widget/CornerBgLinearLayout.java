/*
 * A LinearLayout subclass whose only constructor is protected and passes a null context to the
 * parent.
 */
package xyz.bribeto.note.ui.widget;

import android.widget.LinearLayout;

public class CornerBgLinearLayout extends LinearLayout {

    protected CornerBgLinearLayout() {
        super(null);
    }

}
