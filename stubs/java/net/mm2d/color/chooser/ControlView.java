/*
 * Hex edits, alpha drags and setColor all end in show(), which stores the colour and redraws every
 * part. The updating flag stops show()'s own hex write from re-entering afterTextChanged, and only
 * changeColor tells the listener.
 */
package net.mm2d.color.chooser;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

import xyz.bribeto.note.databinding.Mm2dCcViewControlBinding;

/**
 * Stand-in for the mm2d colour chooser's ControlView (layout mm2d_cc_view_control, merged into
 * this vertical LinearLayout): a preview of the colour, its hex code (editable: 6 or 8 hex
 * digits) and an alpha slider with its value.
 */
public class ControlView extends LinearLayout {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final Mm2dCcViewControlBinding binding;
    private int color;
    private boolean withAlpha = true;
    private boolean updating;
    private OnColorChangedListener listener;

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        binding = Mm2dCcViewControlBinding.inflate(LayoutInflater.from(context), this);
        binding.seekAlpha.setOnValueChangedListener(alpha -> changeColor((alpha << 24) | (color & 0xFFFFFF), true));
        binding.editHex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String hex = s.toString().trim().replace("#", "");
                if (updating || !hex.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) {
                    return;
                }
                int parsed = (int) Long.parseLong(hex, 16);
                changeColor(hex.length() == 6 ? (color & 0xFF000000) | parsed : parsed, false);
            }
        });
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public void setWithAlpha(boolean withAlpha) {
        this.withAlpha = withAlpha;
        binding.seekAlpha.setVisibility(withAlpha ? View.VISIBLE : View.GONE);
        binding.textAlpha.setVisibility(withAlpha ? View.VISIBLE : View.GONE);
        setColor(color);
    }

    public int getColor() {
        return color;
    }

    /** Shows the colour without telling the listener. */
    public void setColor(int color) {
        show(withAlpha ? color : color | 0xFF000000, true);
    }

    private void changeColor(int color, boolean writeHex) {
        show(withAlpha ? color : color | 0xFF000000, writeHex);
        if (listener != null) {
            listener.onColorChanged(this.color);
        }
    }

    private void show(int color, boolean writeHex) {
        updating = true;
        this.color = color;
        binding.colorPreview.setColor(color);
        binding.seekAlpha.setBaseColor(color);
        binding.seekAlpha.setValue(color >>> 24);
        binding.textAlpha.setText(String.valueOf(color >>> 24));
        if (writeHex) {
            binding.editHex.setText(withAlpha ? String.format(Locale.US, "%08X", color)
                : String.format(Locale.US, "%06X", color & 0xFFFFFF));
        }
        updating = false;
    }
}
