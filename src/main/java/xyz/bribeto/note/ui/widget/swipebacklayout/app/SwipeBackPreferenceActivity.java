/*
 * Gives PreferenceActivity the same swipe-back wiring as SwipeBackActivity. The helper is built
 * and set up in onCreate and attached in onPostCreate. findViewById falls back to the helper's
 * layout when the window has no such view.
 */
package xyz.bribeto.note.ui.widget.swipebacklayout.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

public class SwipeBackPreferenceActivity extends PreferenceActivity implements
        SwipeBackActivityBase {

    private SwipeBackActivityHelper swipeBackHelper;

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && swipeBackHelper != null)
            return swipeBackHelper.findViewById(id);
        return v;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackActivityHelper(this);
        swipeBackHelper.setupSwipeBack();
    }

    /**
     * Assumes onCreate ran first; otherwise the helper is still null here.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

}
