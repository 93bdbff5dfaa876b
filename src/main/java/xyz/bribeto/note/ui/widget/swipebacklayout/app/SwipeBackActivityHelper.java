/*
 * Owns the SwipeBackLayout for one activity. setupSwipeBack is called from onCreate and clears the
 * window backgrounds, inflates the layout and registers a listener. onPostCreate then attaches the
 * layout to the activity, so the two calls must run in that order.
 */
package xyz.bribeto.note.ui.widget.swipebacklayout.app;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.mad.minimalnote.R;

import xyz.bribeto.note.ui.widget.swipebacklayout.SwipeBackLayout;
import xyz.bribeto.note.ui.widget.swipebacklayout.Utils;

public class SwipeBackActivityHelper {

    private Activity activity;

    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Returns null until setupSwipeBack has inflated the layout.
     */
    public View findViewById(int id) {
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public void setupSwipeBack() {
        // A transparent window and no decor background let whatever lies behind this activity show
        // through as it is dragged away.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        // Inflated with no parent; it is placed in the activity only when attachToActivity runs in
        // onPostCreate.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(
                activity).inflate(R.layout.swipeback_layout, null);
        swipeBackLayout.addSwipeListener(
                new SwipeBackLayout.SwipeListener() {
                    @Override
                    public void onEdgeTouch(int edgeFlag) {
                        // make the activity translucent so the one below shows while swiping
                        Utils.convertActivityToTranslucent(activity);
                    }

                    // Scroll and threshold events are ignored; only the edge touch matters here.
                    @Override
                    public void onScrollStateChange(int state, float scrollPercent) {
                    }

                    @Override
                    public void onScrollOverThreshold() {
                    }

                });
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

}
