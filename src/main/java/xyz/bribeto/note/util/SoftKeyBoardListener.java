package xyz.bribeto.note.util;

import android.view.View;

public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }

    private OnSoftKeyBoardChangeListener listener;
    private View rootView;
    int previousHeight;

    public SoftKeyBoardListener(View rootView, OnSoftKeyBoardChangeListener listener) {
        this.rootView = rootView;
        this.listener = listener;
        SoftKeyBoardListener$1 layoutListener = new SoftKeyBoardListener$1();
        layoutListener.keyBoardListener = this;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    static OnSoftKeyBoardChangeListener getListener(SoftKeyBoardListener keyBoardListener) {
        return keyBoardListener.listener;
    }

    static View getRootView(SoftKeyBoardListener keyBoardListener) {
        return keyBoardListener.rootView;
    }
}
