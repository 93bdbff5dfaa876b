/*
 * Base activity that adds edge-swipe-to-close by handing the work to a SwipeBackActivityHelper.
 * onCreate builds the helper and inflates its layout, and onPostCreate attaches that layout.
 * findViewById falls back to the helper's layout for ids the window does not hold.
 */
package xyz.bribeto.note.ui.widget.swipebacklayout.app;

import android.os.Bundle;
import android.view.View;

import xyz.bribeto.note.ui.activity.BaseActivity;

public abstract class SwipeBackActivity extends BaseActivity implements
        SwipeBackActivityBase {

    private SwipeBackActivityHelper swipeBackHelper;

    /**
     * The null check covers lookups made before onCreate has created the helper.
     */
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

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

}
