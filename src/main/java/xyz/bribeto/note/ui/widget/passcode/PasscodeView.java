/*
 * Keypad view for entering a 4-to-6-digit passcode, shown as a row of dots that each store their
 * digit in a tag. In setting mode the first confirmed entry is MD5-hashed into lastPsd and the
 * user is asked to enter it again. Later entries, and all entries after setLastPsd, are compared
 * against that hash. A match plays a sweep-and-unlock animation and then passes the plain digits
 * to the Callback. A mismatch sweeps, turns the dots red and shakes them.
 */
package xyz.bribeto.note.ui.widget.passcode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mad.minimalnote.R;

import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.DrawableUtils;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.StringUtils;

public class PasscodeView extends FrameLayout implements View.OnClickListener {
    ViewGroup dotsLayout;
    TextView tipText;

    View cursorView;
    View lockView;
    View fingerView;
    View okView;
    View deleteView;

    /**
     * Set when a digit tap completes a matching entry; after that, digit taps return early in
     * onClick.
     */
    private boolean verifying;
    /**
     * True until setLastPsd supplies a stored hash; decides whether the first confirmed entry is
     * saved or compared.
     */
    private boolean settingPsd = true;
    private boolean firstInputDone;

    /**
     * MD5 hash of the expected passcode, compared with StringUtils.md5 of each entry, so
     * setLastPsd must be given a value in that same form.
     */
    private String lastPsd = "";

    private Callback callback;

    public PasscodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Replaces each dot's background with the given resource, including the tinted drawable set in
     * addDot.
     */
    private void setDotsBackgroundResource(int resid) {
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            dotsLayout.getChildAt(i).setBackgroundResource(resid);
        }
    }

    /**
     * Rebuilds the typed digits from the dot tags in order; for example, dots tagged 1, 2, 3, 4
     * give "1234".
     */
    private String getPsdFromView() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            sb.append(((Integer) dotsLayout.getChildAt(i).getTag()).intValue());
        }
        return sb.toString();
    }

    private void addDot(View view) {
        int digit = digitOf(view);
        if (digit < 0) {
            return;
        }

        // Caps the entry at 6 digits, the longest length checkPsd accepts.
        if (dotsLayout.getChildCount() >= 6) {
            return;
        }

        View dot = new View(getContext());
        // Each dot is an 8 dp circle with 8 dp on both sides, tinted with the theme's toolbar icon
        // color.
        int dp8 = ScreenUtils.dpToPx(8f);
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(dp8, dp8);
        layoutParams.setMargins(dp8, 0, dp8, 0);
        dot.setLayoutParams(layoutParams);
        dot.setBackground(DrawableUtils.tintDrawable(DrawableUtils.getDrawable(R.drawable.bg_circle),
                ColorUtils.INSTANCE.getThemeColor(getContext(), R.attr.themeToolbarIconColor)));

        // The digit lives only in this tag; getPsdFromView reads it back as an Integer.
        dot.setTag(digit);
        dotsLayout.addView(dot);
    }

    private void clearDots() {
        dotsLayout.removeAllViews();
    }

    private void removeLastDot() {
        int childCount = dotsLayout.getChildCount();
        if (childCount <= 0) {
            return;
        }

        dotsLayout.removeViewAt(childCount - 1);
    }

    /**
     * Returns -1 for OK, delete or any other view, which addDot ignores.
     */
    private int digitOf(View view) {
        switch (view.getId()) {
            case R.id.number0:
                return 0;
            case R.id.number1:
                return 1;
            case R.id.number2:
                return 2;
            case R.id.number3:
                return 3;
            case R.id.number4:
                return 4;
            case R.id.number5:
                return 5;
            case R.id.number6:
                return 6;
            case R.id.number7:
                return 7;
            case R.id.number8:
                return 8;
            case R.id.number9:
                return 9;
            default:
                return -1;
        }
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_passcode_view, this);

        dotsLayout = findViewById(R.id.layout_psd);
        tipText = findViewById(R.id.tv_input_tip);

        cursorView = findViewById(R.id.cursor);
        lockView = findViewById(R.id.iv_lock);
        okView = findViewById(R.id.iv_ok);
        fingerView = findViewById(R.id.iv_finger);
        deleteView = findViewById(R.id.numberB);

        findViewById(R.id.number0).setOnClickListener(this);
        findViewById(R.id.number1).setOnClickListener(this);
        findViewById(R.id.number2).setOnClickListener(this);
        findViewById(R.id.number3).setOnClickListener(this);
        findViewById(R.id.number4).setOnClickListener(this);
        findViewById(R.id.number5).setOnClickListener(this);
        findViewById(R.id.number6).setOnClickListener(this);
        findViewById(R.id.number7).setOnClickListener(this);
        findViewById(R.id.number8).setOnClickListener(this);
        findViewById(R.id.number9).setOnClickListener(this);
        findViewById(R.id.numberOK).setOnClickListener(this);
        findViewById(R.id.numberB).setOnClickListener(this);
    }

    private void checkPsd() {
        String psd = getPsdFromView();

        // A length outside 4 to 6 only shakes the tip text; the dots stay so the user can keep
        // editing.
        if (psd.length() < 4 || psd.length() > 6) {
            shakeTip();
            return;
        }

        // On the first entry while setting, this stores its hash, clears the dots and prompts for
        // a second entry instead of checking anything.
        if (settingPsd && !firstInputDone) {
            tipText.setText(R.string.lock_input_again);
            lastPsd = StringUtils.md5(psd);
            clearDots();
            firstInputDone = true;
        } else {
            if (lastPsd.equals(StringUtils.md5(psd))) {
                onPsdSuccess();
            } else {
                onPsdFailure();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.numberB:
                removeLastDot();
                break;
            case R.id.numberOK:
                checkPsd();
                break;
            default:
                // Only digit buttons reach this branch; delete and OK stay active after verifying
                // is set.
                if (verifying) {
                    return;
                }

                verifying = false;

                addDot(v);

                // Checks after every digit, so a matching entry is accepted without pressing OK; a
                // wrong one needs OK to show the failure.
                if (isPsdCorrect()) {
                    verifying = true;
                    checkPsd();
                }
                break;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Switches to verify mode. firstInputDone no longer matters, because checkPsd and isPsdCorrect
     * only test it while settingPsd is true.
     */
    public void setLastPsd(String lastPsd) {
        this.lastPsd = lastPsd;
        this.settingPsd = false;
    }

    public boolean isPsdCorrect() {
        String psd = getPsdFromView();

        if (psd.length() < 4 || psd.length() > 6) {
            return false;
        }

        // The first entry in setting mode is never auto-accepted here and must be confirmed with
        // OK.
        if (settingPsd && !firstInputDone) {
            return false;
        }

        return lastPsd.equals(StringUtils.md5(psd));
    }

    public void hideFingerIcon() {
        if (fingerView != null) {
            fingerView.setVisibility(GONE);
        }
    }

    public boolean isSettingPsd() {
        return settingPsd;
    }

    public void onPsdSuccess() {
        // Delete stays disabled until the final animation ends, so the dots that the callback
        // reads stay unchanged.
        deleteView.setEnabled(false);
        cursorView.setTranslationX(0);
        cursorView.setVisibility(View.VISIBLE);

        // The cursor sweeps from the left edge across the dots' width in 400 ms. Only then do the
        // dots turn green and the lock icon shrink into the ok icon.
        cursorView.animate()
                .setDuration(400)
                .translationX(dotsLayout.getWidth())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        cursorView.setVisibility(View.INVISIBLE);
                        setDotsBackgroundResource(R.drawable.bg_circle_green);

                        lockView.animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(400).start();
                        okView.animate()
                                .alpha(1f)
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(400)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);

                                        deleteView.setEnabled(true);

                                        if (callback != null) {
                                            // Passes the plain digits, not the hash, read from the
                                            // dots still on screen.
                                            callback.onPasscodeEntered(getPsdFromView());
                                        }
                                    }
                                })
                                .start();
                    }
                })
                .start();
    }

    public void shakeTip() {
        // Keyframes decay from 25 to 15 to 6 px either side over 500 ms, ending at 0 so the text
        // returns to its place.
        ObjectAnimator.ofFloat(tipText,
                "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)
                .setDuration(500)
                .start();
    }

    public void onPsdFailure() {
        deleteView.setEnabled(false);

        cursorView.setTranslationX(0);
        cursorView.setVisibility(View.VISIBLE);

        cursorView.animate()
                .translationX(dotsLayout.getWidth())
                .setDuration(600)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        cursorView.setVisibility(View.INVISIBLE);

                        tipText.setText(R.string.lock_input_not_match);
                        // Dots are not cleared after a mismatch. They turn red, shake, then get
                        // the plain circle background back, and delete is re-enabled so they can
                        // be edited.
                        setDotsBackgroundResource(R.drawable.bg_circle_red);

                        ObjectAnimator am = ObjectAnimator.ofFloat(dotsLayout,
                                "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0)
                                .setDuration(500);
                        am.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                deleteView.setEnabled(true);
                                setDotsBackgroundResource(R.drawable.bg_circle);
                            }
                        });
                        am.start();
                    }
                })
                .start();
    }

    public void showFingerIcon() {
        if (fingerView != null) {
            fingerView.setVisibility(VISIBLE);
        }
    }

    public interface Callback {
        void onPasscodeEntered(String passcode);
    }
}
