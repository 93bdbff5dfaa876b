/*
 * Empty marker interface implemented by both swipe-back activity bases.
 */
package xyz.bribeto.note.ui.widget.swipebacklayout.app;

public interface SwipeBackActivityBase {
}
