/*
 * Lets the user pick a color for either the preview background or the preview text, using two tabs
 * and one color picker. The bgColor and textColor views act as tabs, and exactly one of them is
 * selected at a time. Each change on the picker is written into the field that the selected tab
 * names. The config is then saved, and the host activity gets the updated config if it implements
 * IStyleChange. The starting color comes from the "extra_color" argument set by newInstance and
 * read in initViews.
 */
package xyz.bribeto.note.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mad.minimalnote.R;

import xyz.bribeto.note.extentions.ViewExKt;
import xyz.bribeto.note.model.PreviewConfig;
import xyz.bribeto.note.ui.activity.IStyleChange;
import xyz.bribeto.note.ui.widget.colorpanel.ColorPickerView;
import xyz.bribeto.note.util.ConfigUtils;

public class ColorChooseFragment extends BaseFragment {

    ColorPickerView colorPickerView;
    View bgColorView, textColorView;
    private int selectedColor;
    private PreviewConfig previewConfig;


    /**
     * Stores the color in the arguments under "extra_color", so it survives re-creation and is
     * read back in initViews.
     */
    public static ColorChooseFragment newInstance(int selectedColor) {
        Bundle args = new Bundle();
        args.putInt("extra_color", selectedColor);
        ColorChooseFragment colorChooseFragment = new ColorChooseFragment();
        colorChooseFragment.setArguments(args);
        return colorChooseFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_color_picker;
    }

    @Override
    protected void initViews() {
        colorPickerView = getView().findViewById(R.id.color_picker_view);
        bgColorView = getView().findViewById(R.id.bgColor);
        textColorView = getView().findViewById(R.id.textColor);
        getView().findViewById(R.id.bgColor).setOnClickListener(this::onColorTabClick);
        getView().findViewById(R.id.textColor).setOnClickListener(this::onColorTabClick);
        // The background tab starts out selected, so the first picker changes go to the background
        // color until the text tab is tapped.
        bgColorView.setSelected(true);
        previewConfig = ConfigUtils.getPreviewConfig(getContext());

        // Falls back to white when no "extra_color" argument was supplied.
        selectedColor = getArguments().getInt("extra_color", Color.WHITE);

        colorPickerView.setColor(selectedColor);
        colorPickerView.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                // Reads the config again on every change, and the tab selection state alone
                // decides which of the two colors is overwritten.
                PreviewConfig config = ConfigUtils.getPreviewConfig(getContext());
                if (bgColorView.isSelected()) {
                    config.setBgColor(newColor);
                } else {
                    config.setTextColor(newColor);
                }
                ConfigUtils.savePreviewConfig(config);
                // Hosts that do not implement IStyleChange still get the saved config, but no live
                // redraw.
                if (getActivity() instanceof IStyleChange) {
                    ((IStyleChange) getActivity()).onDecorationChange(config);
                }
            }
        });
    }

    /**
     * Registered only on the two tab views, so one tab ends up selected and the other cleared.
     */
    public void onColorTabClick(View v) {
        bgColorView.setSelected(v == bgColorView);
        textColorView.setSelected(v == textColorView);

        // Loads the color stored for the chosen tab from the config read in initViews; for
        // example, tapping the text tab moves the picker to previewConfig.getTextColor().
        int color = v == bgColorView ? previewConfig.getBgColor() :
                previewConfig.getTextColor();
        colorPickerView.setColor(color);
    }

    /**
     * 设置选中的颜色
     *
     * @param selectedColor 选中颜色
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        // Before initViews runs the picker is still null, so only the field is updated.
        if (colorPickerView != null) {
            colorPickerView.setColor(selectedColor);
        }
    }

    /**
     * Does nothing until the fragment view exists; the text color is applied as a tint across the
     * view tree.
     */
    public void applyColors(int bg, int text) {
        if (getView() != null) {
            getView().setBackgroundColor(bg);
            ViewExKt.applyTint(getView(), text);
        }
    }
}
