/*
 * Toast subclass that remembers the TextView inside the custom view passed to setView, so setText
 * updates that view. The search checks whether the view is itself a TextView, then looks for a
 * TextView with android.R.id.message, and then returns the first TextView found depth-first; it
 * throws IllegalArgumentException if none exists. setText needs setView to have run first, because
 * messageView is null until then.
 */
package xyz.bribeto.note.util.toast;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class BaseToast extends Toast {
    private TextView messageView;

    public BaseToast(Application app) {
        super(app);
    }

    /**
     * Depth-first, in child order: a nested group is searched fully before its later siblings, and
     * the first TextView found wins.
     */
    private static TextView findTextView(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i ++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            } else if (child instanceof ViewGroup) {
                TextView textView = findTextView((ViewGroup) child);
                if (textView != null) {
                    return textView;
                }
            }
        }

        return null;
    }

    private static TextView findMessageView(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        } else if (v.findViewById(android.R.id.message) instanceof TextView) {
            return (TextView) v.findViewById(android.R.id.message);
        } else if (v instanceof ViewGroup) {
            TextView tv = findTextView((ViewGroup) v);
            if (tv != null) {
                return tv;
            }
        }

        throw new IllegalArgumentException("The layout must contain a TextView");
    }

    @Override
    public void setText(CharSequence s) {
        messageView.setText(s);
    }

    @Override
    public void setView(View view) {
        // The view is handed to Toast before the search, so it is already set even if
        // findMessageView then throws.
        super.setView(view);
        messageView = findMessageView(view);
    }
}
