/*
 * RelativeLayout subclass whose only constructor is protected and passes a null Context up.
 */
package xyz.bribeto.note.ui.widget;

import android.widget.RelativeLayout;

public class Navigator extends RelativeLayout {

    protected Navigator() {
        super(null);
    }

}
