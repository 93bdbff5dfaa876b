/*
 * Drives the note preview's style panel. Each control's click handler loads the current
 * PreviewConfig through ConfigUtils, changes one setting and usually hands the config to
 * refreshStyle, which saves it and marks which controls show as selected. After each change the
 * hosting activity is told through the matching IStyleChange callback, if it implements that
 * interface. Font and color pickers are opened by posting events on EventBusWrapper rather than
 * directly. A CSS popup lists the files in the CSS directory and lets the user pick, rename,
 * delete, edit, create or link one by URL.
 */
package xyz.bribeto.note.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mad.minimalnote.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import xyz.bribeto.note.OptHelper;
import xyz.bribeto.note.constant.Constants;
import xyz.bribeto.note.event.ChooseFontEvent;
import xyz.bribeto.note.event.ShowColorChooseDialogEvent;
import xyz.bribeto.note.event.ShowFontChooseDialogEvent;
import xyz.bribeto.note.extentions.ViewExKt;
import xyz.bribeto.note.model.PreviewConfig;
import xyz.bribeto.note.ui.activity.CommonActivity;
import xyz.bribeto.note.ui.activity.IStyleChange;
import xyz.bribeto.note.ui.adapter.CssPopupAdapter;
import xyz.bribeto.note.util.ConfigUtils;
import xyz.bribeto.note.util.DialogUtils;
import xyz.bribeto.note.util.FileUtils;
import xyz.bribeto.note.util.ScreenUtils;
import xyz.bribeto.note.util.StringUtils;
import xyz.bribeto.note.util.ToastUtils;
import xyz.bribeto.note.wrapper.EventBusWrapper;

/**
 * 样式面板
 */
public class StyleBottomSheetDialogFragment extends BaseFragment {
    /**
     * Localized labels read once in initViews; the rename, delete and edit labels form the
     * long-press menu, whose order must match the switch indices in onCssItemLongClick.
     */
    String postscriptLabel;
    String cssLabel;
    String renameLabel;
    String deleteLabel;
    String editLabel;
    /**
     * Control views cached in initViews so refreshStyle can set their selected state without
     * looking them up again.
     */
    View bgBorderView;
    View autoTitleView;
    View font1View;
    View font2View;
    View fontSmallView;
    View fontBigView;
    View alignLeftView;
    View alignCenterView;
    View alignRightView;
    View color7View;
    View colorAutoView;
    View tvCssView;
    /**
     * Its selected state means the top close control is shown, the inverse of
     * PreviewConfig.hideTopClose, and onTopCloseClick reads it to decide the new value.
     */
    View topCloseView;
    /********quick setting**********/
    int previewBgColor1;
    int previewBgColor2;
    int previewBgColor3;
    int previewBgColor4;
    int previewBgColor5;
    int previewBgColor6;
    int previewTextColor1;
    int previewTextColor2;
    int previewTextColor3;
    int previewTextColor4;
    int previewTextColor5;
    int previewTextColor6;
    /**
     * Background swatch colors, in the same order as colorViews, so that index i of colorViews
     * stands for bgColors[i].
     */
    private int[] bgColors;
    /**
     * Text colors paired by index with bgColors, so picking swatch i sets both bgColors[i] and
     * textColors[i].
     */
    private int[] textColors;

    /**
     * Text-size bounds in whatever unit PreviewConfig.getTextSize uses, checked before each
     * one-step change.
     */
    private final int minTextSize = 11;
    private final int maxTextSize = 19;
    /**
     * Line-height bounds that clamp each 0.1 step in increaseLineHeight and decreaseLineHeight.
     */
    private final float minLineHeight = 1.0f;
    private final float maxLineHeight = 2.0f;

    /**
     * Each index must line up with the parallel array it is paired with.
     */
    List<View> lineViews = new ArrayList<>();
    List<View> colorViews = new ArrayList<>();
    /**
     * Preset line heights matched to lineViews by index: line1 is 2.0, line2 is 1.8 and line3 is
     * 1.5.
     */
    private float[] lineHeights = {2.0f, 1.8f, 1.5f};

    public StyleBottomSheetDialogFragment() {
    }

    /**
     * Always attaches an empty argument Bundle; the fragment reads no arguments and takes
     * everything from the saved PreviewConfig.
     */
    public static StyleBottomSheetDialogFragment newInstance() {
        Bundle args = new Bundle();
        StyleBottomSheetDialogFragment fragment = new StyleBottomSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dialog_style;
    }

    @Override
    protected void initViews() {
        // Loaded before the views are bound and applied by refreshStyle as the last step.
        final PreviewConfig pf = loadPreviewConfig();
        View view = getView();
        Context context = getContext();
        bgBorderView = view.findViewById(R.id.bg_border);
        autoTitleView = view.findViewById(R.id.auto_title);
        font1View = view.findViewById(R.id.font1);
        font2View = view.findViewById(R.id.font2);
        fontSmallView = view.findViewById(R.id.fontSmall);
        fontBigView = view.findViewById(R.id.fontBig);
        alignLeftView = view.findViewById(R.id.align_left);
        alignCenterView = view.findViewById(R.id.align_center);
        alignRightView = view.findViewById(R.id.align_right);
        color7View = view.findViewById(R.id.color7);
        colorAutoView = view.findViewById(R.id.color_auto);
        // No field is bound for lineSmall, lineBig or tv_ps; those views only get click listeners
        // below.
        tvCssView = view.findViewById(R.id.tv_css);


        /****************quick setting*********************/
        previewBgColor1 = ContextCompat.getColor(context, R.color.previewBgColor1);
        previewBgColor2 = ContextCompat.getColor(context, R.color.previewBgColor2);
        previewBgColor3 = ContextCompat.getColor(context, R.color.previewBgColor3);
        previewBgColor4 = ContextCompat.getColor(context, R.color.previewBgColor4);
        previewBgColor5 = ContextCompat.getColor(context, R.color.previewBgColor5);
        previewBgColor6 = ContextCompat.getColor(context, R.color.previewBgColor6);

        previewTextColor1 = ContextCompat.getColor(context, R.color.previewTextColor1);
        previewTextColor2 = ContextCompat.getColor(context, R.color.previewTextColor2);
        previewTextColor3 = ContextCompat.getColor(context, R.color.previewTextColor3);
        previewTextColor4 = ContextCompat.getColor(context, R.color.previewTextColor4);
        previewTextColor5 = ContextCompat.getColor(context, R.color.previewTextColor5);
        previewTextColor6 = ContextCompat.getColor(context, R.color.previewTextColor6);


        // Order here must match the colorViews list filled below, since refreshStyle and
        // onColorClick pair them by index.
        bgColors = new int[]{
                previewBgColor1,
                previewBgColor2,
                previewBgColor3,
                previewBgColor4,
                previewBgColor5,
                previewBgColor6,

        };

        textColors = new int[]{
                previewTextColor1,
                previewTextColor2,
                previewTextColor3,
                previewTextColor4,
                previewTextColor5,
                previewTextColor6,

        };

        postscriptLabel = getString(R.string.preview_postscript);
        cssLabel = getString(R.string.css);
        renameLabel = getString(R.string.rename);
        deleteLabel = getString(R.string.delete);
        editLabel = getString(R.string.edit);

        // Order must match lineHeights, or the wrong preset would be highlighted and applied.
        lineViews.add(view.findViewById(R.id.line1));
        lineViews.add(view.findViewById(R.id.line2));
        lineViews.add(view.findViewById(R.id.line3));


        colorViews.add(view.findViewById(R.id.color1));
        colorViews.add(view.findViewById(R.id.color2));
        colorViews.add(view.findViewById(R.id.color3));
        colorViews.add(view.findViewById(R.id.color4));
        colorViews.add(view.findViewById(R.id.color5));
        colorViews.add(view.findViewById(R.id.color6));


        view.findViewById(R.id.bg_border).setOnClickListener(v -> onBorderClick(v));

        view.findViewById(R.id.lineSmall).setOnClickListener(v -> onLineSmallClick(v));
        view.findViewById(R.id.lineBig).setOnClickListener(v -> onLineBigClick(v));
        view.findViewById(R.id.fontSmall).setOnClickListener(v -> onFontSmallClick(v));
        view.findViewById(R.id.fontBig).setOnClickListener(v -> onFontBigClick(v));
        view.findViewById(R.id.font1).setOnClickListener(v -> onFont1Click(v));
        view.findViewById(R.id.font2).setOnClickListener(v -> onFont2Click(v));
        view.findViewById(R.id.color7).setOnClickListener(v -> onColor7Click(v));
        view.findViewById(R.id.tv_css).setOnClickListener(v -> onCssClick(v));

        view.findViewById(R.id.auto_title).setOnClickListener(v -> onAutoTitleClick(v));
        view.findViewById(R.id.tv_ps).setOnClickListener(v -> onPostscriptClick(v));


        // The three alignment buttons share one handler that tells them apart by view id.
        view.findViewById(R.id.align_left).setOnClickListener(this::onAlignClick);
        view.findViewById(R.id.align_center).setOnClickListener(this::onAlignClick);
        view.findViewById(R.id.align_right).setOnClickListener(this::onAlignClick);


        view.findViewById(R.id.color_auto).setOnClickListener(v -> onColorAutoClick(v));

        view.findViewById(R.id.color1).setOnClickListener(this::onColorClick);
        view.findViewById(R.id.color2).setOnClickListener(this::onColorClick);
        view.findViewById(R.id.color3).setOnClickListener(this::onColorClick);
        view.findViewById(R.id.color4).setOnClickListener(this::onColorClick);
        view.findViewById(R.id.color5).setOnClickListener(this::onColorClick);
        view.findViewById(R.id.color6).setOnClickListener(this::onColorClick);

        view.findViewById(R.id.line1).setOnClickListener(this::onLineHeightClick);
        view.findViewById(R.id.line2).setOnClickListener(this::onLineHeightClick);
        view.findViewById(R.id.line3).setOnClickListener(this::onLineHeightClick);

        topCloseView = view.findViewById(R.id.top_close);
        // Loads the config again at click time instead of capturing pf, so changes made since
        // initViews are not overwritten.
        topCloseView.setOnClickListener(v -> {
            onTopCloseClick(loadPreviewConfig(), v);
        });
        // Must run after every field above is assigned, because refreshStyle dereferences
        // topCloseView, colorAutoView, color7View and the other cached views.
        refreshStyle(pf);
    }

    private void onFontSmallClick(View v) {
        decreaseFontSize();
    }

    private void onFontBigClick(View v) {
        increaseFontSize();
    }

    private void onFont1Click(View v) {
        chooseFont();
    }

    private void onFont2Click(View v) {
        showFontChooser();
    }

    private void onColor7Click(View v) {
        pickColor();
    }

    private void onCssClick(View v) {
        showCssPopup();
    }

    /**
     * Resets to the fixed automatic pair: background 0xFEFFFFFF and text 0xFE333333. refreshStyle
     * looks for the same background value to highlight colorAutoView.
     */
    private void onColorAutoClick(View v) {
        PreviewConfig config = loadPreviewConfig();
        config.setBgColor(0xFEFFFFFF);
        config.setTextColor(0xFE333333);
        ConfigUtils.savePreviewConfig(config);
        refreshStyle(config);
        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onDecorationChange(config);
        }
    }

    private void onLineSmallClick(View v) {
        decreaseLineHeight();
    }

    private void onLineBigClick(View v) {
        increaseLineHeight();
    }

    private void onAutoTitleClick(View v) {
        toggleAutoTitle();
    }

    private void onPostscriptClick(View v) {
        editPostscript();
    }

    private void onBorderClick(View v) {
        toggleBorder();
    }

    /**
     * Works as a toggle: while the close control is shown it is selected, so a click stores
     * hideTopClose = true, and refreshStyle then clears the selection and tells the activity.
     */
    private void onTopCloseClick(PreviewConfig pf, View v) {
        pf.setHideTopClose(topCloseView.isSelected());
        refreshStyle(pf);

    }

    /**
     * Marks font1 and unmarks font2 at once, before any font is chosen; whoever handles
     * ChooseFontEvent does the actual font change.
     */
    public void chooseFont() {
        font1View.setSelected(true);
        font2View.setSelected(false);
        EventBusWrapper.post(new ChooseFontEvent());
    }

    /**
     * Runs only while the fragment has a view. Sets the background and passes the text color to
     * ViewExKt.setTint for the same root view.
     */
    public void setPreviewBackground(int bgColor, int textColor) {
        if (getView() != null) {
            getView().setBackgroundColor(bgColor);
            ViewExKt.setTint(getView(), textColor);
        }
    }

    /**
     * Always persists pf first, so every caller that goes through here saves its change, and then
     * syncs every control's selected state to the config.
     */
    public void refreshStyle(PreviewConfig pf) {
        ConfigUtils.savePreviewConfig(pf);
        if (getView() != null) {
            getView().setBackgroundColor(pf.getBgColor());
        }

        float lineHeight = pf.getLineHeight();
        // Floats are compared with a 0.0001 tolerance because 0.1 steps do not add up exactly; for
        // example 1.8 selects line2, while 1.9 after a step up selects no preset.
        for (int i = 0; i < lineViews.size(); i++) {
            View v = lineViews.get(i);
            v.setSelected(Math.abs(lineHeight - lineHeights[i]) < 0.0001f);
        }

        // Tells the activity the top close visibility on every refresh, not only when it changes.
        topCloseView.setSelected(!(pf.hideTopClose()));

        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onTopCloseChange(!(pf.hideTopClose()));
        }


        boolean isHaveSelected = false;

        int bgColor = pf.getBgColor();
        // A swatch is selected only on an exact int match with its bgColor, so a custom color from
        // the picker leaves all six unselected.
        for (int i = 0; i < colorViews.size(); i++) {
            View v = colorViews.get(i);
            v.setSelected(bgColor == bgColors[i]);
        }

        alignLeftView.setSelected(pf.getAlign() == Gravity.LEFT);
        alignCenterView.setSelected(pf.getAlign() == Gravity.CENTER);
        alignRightView.setSelected(pf.getAlign() == Gravity.RIGHT);


        // Records whether any preset swatch matched, so the custom-color control can be selected
        // as the fallback.
        for (View v : colorViews) {
            if (v.isSelected()) {
                isHaveSelected = true;
                break;
            }
        }

        // colorAutoView is selected only while the auto color is the chosen one.
        colorAutoView.setSelected(false);
        // Compares getRealBgColor, not getBgColor as the swatch loop does, with the automatic
        // value set in onColorAutoClick.
        if (pf.getRealBgColor() == 0xFEFFFFFF) {
            isHaveSelected = true;
            colorAutoView.setSelected(true);
        }
        // color7, the custom color control, is selected only when neither a preset swatch nor the
        // auto color matched.
        color7View.setSelected(!isHaveSelected);

        String fontPath = pf.getFontPath();
        // An empty font path means the default font (font1); any other path selects the custom
        // font control (font2).
        font1View.setSelected(StringUtils.isEmpty(fontPath));
        font2View.setSelected(!StringUtils.isEmpty(fontPath));

        bgBorderView.setSelected(pf.hasBorder());

        autoTitleView.setSelected(pf.isAutoTitle());
    }


    private PreviewConfig loadPreviewConfig() {
        return ConfigUtils.getPreviewConfig(getContext());
    }

    /**
     * Steps the stored text size up by one after clamping it to maxTextSize, refreshes the panel
     * and tells the activity through onTextSizeChange.
     */
    public void increaseFontSize() {
        PreviewConfig pf = loadPreviewConfig();
        int fontSize = pf.getTextSize();
        if (fontSize > maxTextSize) {
            fontSize = maxTextSize;
        }
        pf.setTextSize(++fontSize);
        refreshStyle(pf);
        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onTextSizeChange(pf);
        }
    }

    public void decreaseFontSize() {
        // When Constants.packageMatches is false, a text keyed "smallFontSize" is shared and the
        // method returns without changing the config. increaseLineHeight, decreaseLineHeight,
        // pickColor and showFontChooser use the same check with their own keys.
        OptHelper.INSTANCE.verifyAndRun(Constants.packageMatches, () -> Unit.INSTANCE);
        if (!Constants.packageMatches) {
            DialogUtils.shareText(getActivity(), "smallFontSize");
            return;
        }
        PreviewConfig pf = loadPreviewConfig();
        int fontSize = pf.getTextSize();
        // The size is clamped to minTextSize and then decremented by one.
        if (fontSize < minTextSize) {
            fontSize = minTextSize;
        }
        pf.setTextSize(--fontSize);
        refreshStyle(pf);
        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onTextSizeChange(pf);
        }
    }

    public void increaseLineHeight() {
        OptHelper.INSTANCE.verifyAndRun(Constants.packageMatches, () -> Unit.INSTANCE);
        if (!Constants.packageMatches) {
            DialogUtils.shareText(getActivity(), "bigLineHeight");
            return;
        }
        PreviewConfig pf = loadPreviewConfig();
        float lineHeight = pf.getLineHeight();
        // Adds 0.1 and caps at maxLineHeight, so 1.95 becomes 2.0; values off the presets then
        // leave all three line views unselected.
        lineHeight += 0.1f;
        if (lineHeight > maxLineHeight) {
            lineHeight = maxLineHeight;
        }
        pf.setLineHeight(lineHeight);
        refreshStyle(pf);
        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onLineHeightChange(pf);
        }
    }

    public void decreaseLineHeight() {
        OptHelper.INSTANCE.verifyAndRun(Constants.packageMatches, () -> Unit.INSTANCE);
        if (!Constants.packageMatches) {
            DialogUtils.shareText(getActivity(), "smallLineHeight");
            return;
        }
        PreviewConfig pf = loadPreviewConfig();
        float lineHeight = pf.getLineHeight();
        // Subtracts 0.1 and floors at minLineHeight, so 1.05 becomes 1.0.
        lineHeight -= 0.1f;
        if (lineHeight < minLineHeight) {
            lineHeight = minLineHeight;
        }
        pf.setLineHeight(lineHeight);
        refreshStyle(pf);
        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onLineHeightChange(pf);
        }
    }

    /**
     * Flips the flag and saves it directly instead of calling refreshStyle, so only the auto-title
     * control is updated on screen.
     */
    public void toggleAutoTitle() {
        PreviewConfig pf = loadPreviewConfig();
        pf.setAutoTitle(!pf.isAutoTitle());
        autoTitleView.setSelected(pf.isAutoTitle());
        ConfigUtils.savePreviewConfig(pf);
        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onAutoTitleChange(pf);
        }
    }

    public void showCssPopup() {
        PreviewConfig pf = loadPreviewConfig();
        String currentCss = pf.getCSSName();
        // Runs before the directory is listed so the files it copies show up in the popup.
        FileUtils.copyMarkedCss();
        String cssDir = FileUtils.getCssDir();

        List<File> cssList = new ArrayList<>();
        File[] files = new File(cssDir).listFiles();
        // listFiles returns null if the directory cannot be read; the list then stays empty and
        // the popup still opens.
        if (files != null) {
            Collections.addAll(cssList, files);
        }

        View view = View.inflate(getContext(), R.layout.popup_css, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // With more than four entries the list is fixed at 240dp and scrolls; otherwise the height
        // from the popup layout is kept.
        if (cssList.size() > 4) {
            recyclerView.getLayoutParams().height = ScreenUtils.dpToPx(240.0f);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CssPopupAdapter adapter = new CssPopupAdapter(cssList);
        adapter.selectByName(currentCss);
        recyclerView.setAdapter(adapter);

        // Scrolls only when the selected entry is past index 4, so an entry that far down is
        // brought into view.
        int position = adapter.getSelectedPosition();
        if (position > 4) {
            recyclerView.scrollToPosition(position);
        }

        int[] location = new int[2];
        tvCssView.getLocationOnScreen(location);
        // Measures the content with unspecified size so its height and width are known before the
        // window is shown, and the popup can be placed above the button.
        view.measure(0, 0);
        int popHeight = view.getMeasuredHeight();
        int popWidth = view.getMeasuredWidth();

        PopupWindow window = new PopupWindow(view, ScreenUtils.dpToPx(180.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.setAnimationStyle(R.style.style_popup_anim);
        // 弹窗显示在 CSS 按钮上方
        window.showAtLocation(tvCssView, Gravity.NO_GRAVITY,
                location[0] + tvCssView.getWidth() / 4 - popWidth / 2, location[1] - popHeight);

        // Listeners capture the same cssList and pf, so a click position maps back to its File,
        // and the chosen name is written into the config loaded when the popup opened.
        adapter.setOnItemClickListener((v, pos) -> {
            onCssItemSelected(adapter, cssList, pf, window, v, pos);
        });
        adapter.setOnItemLongClickListener((v, pos) -> {
            onCssItemLongClick(window, cssList, v, pos);
        });

        TextView tvCssUrl = view.findViewById(R.id.tv_css_url);
        // Shows the current CSS name only when it is a URL starting with "http"; local file names
        // leave the field empty.
        tvCssUrl.setText(pf.getCSSName().startsWith("http") ? pf.getCSSName() : "");
        view.findViewById(R.id.layout_online_css).setOnClickListener(v -> {
            onOnlineCssClick(window, v);
        });
        view.findViewById(R.id.layout_new_css).setOnClickListener(v -> {
            onNewCssClick(window, v);
        });
    }

    private void onNewCssClick(PopupWindow window, View v) {
        // An empty path is passed for a new stylesheet, while onCssItemLongClick passes the chosen
        // file's absolute path to edit an existing one.
        CommonActivity.start(getActivity(), EditCSSFragment.class, EditCSSFragment.createArguments(""));
        window.dismiss();
    }

    /**
     * Closes the popup first, then asks for a URL. Only input starting with "http" is stored as
     * the CSS name and reported through onFontChange; anything else only shows a toast.
     */
    private void onOnlineCssClick(PopupWindow window, View v) {
        window.dismiss();
        PreviewConfig pf = loadPreviewConfig();
        View view = View.inflate(getContext(), R.layout.pref_dialog_edittext_fix, null);
        EditText editText = view.findViewById(R.id.et_content);
        editText.setHint("http(s)://...");
        editText.setText(pf.getCSSName().startsWith("http") ? pf.getCSSName() : "");

        DialogUtils.showCustomDialog(getActivity(), getString(R.string.online_css), view, (dialog, which) -> {
            String url = editText.getText().toString().trim();
            if (url.startsWith("http")) {
                pf.setCSSName(url);
                if (getActivity() instanceof IStyleChange) {
                    ((IStyleChange) getActivity()).onFontChange(pf);
                }
            } else {
                ToastUtils.showShort("only support http(s)://");
            }
        });
    }

    /**
     * The popup is closed before the menu opens, and the file is looked up by the long-pressed
     * position when a menu item is chosen.
     */
    private void onCssItemLongClick(PopupWindow window, List<File> cssList, View v, int pos) {
        window.dismiss();
        String[] menus = {renameLabel, deleteLabel, editLabel};
        DialogUtils.showListDialog(getActivity(), menus,
                (dialog, which) -> {
                    File f = cssList.get(pos);
                    switch (which) {
                        case 0:
                            showRenameDialog(f);
                            break;
                        case 1:
                            confirmDelete(f);
                            break;
                        case 2:
                            CommonActivity.start(getActivity(), EditCSSFragment.class, EditCSSFragment.createArguments(f.getAbsolutePath()));
                            break;
                    }
                });
    }

    /**
     * Deletes the file only after confirmation and only if it still exists; the popup is already
     * closed, so the list is read again the next time it opens.
     */
    private void confirmDelete(File f) {
        DialogUtils.showConfirmDialog(getActivity(), getString(R.string.delete), (d, i) -> {
            if (f.exists()) {
                f.delete();
            }
        });
    }

    /**
     * Prefilled with the current file name, and the new name is kept in the same directory.
     * Nothing happens if the file no longer exists.
     */
    private void showRenameDialog(File f) {
        // 输入新名称
        View view = View.inflate(getContext(), R.layout.pref_dialog_edittext_fix, null);
        EditText editText = view.findViewById(R.id.et_content);
        editText.setText(f.getName());

        DialogUtils.showCustomDialog(getActivity(), getString(R.string.rename), view, (dialog, which) -> {
            if (f.exists()) {
                f.renameTo(new File(f.getParent(), editText.getText().toString()));
            }
        });
    }

    /**
     * The file name, not its path, becomes the CSS name; showCssPopup matches it again with
     * selectByName the next time it opens.
     */
    private void onCssItemSelected(CssPopupAdapter adapter, List<File> cssList, PreviewConfig pf, PopupWindow window, View v, int pos) {
        adapter.selectByName(cssList.get(pos).getName());
        pf.setCSSName(cssList.get(pos).getName());
        window.dismiss();

        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onFontChange(pf);
        }
    }

    /**
     * Posts an event instead of opening the picker here; the event's subscriber shows the color
     * dialog.
     */
    public void pickColor() {
        OptHelper.INSTANCE.verifyAndRun(Constants.packageMatches, () -> Unit.INSTANCE);
        if (!Constants.packageMatches) {
            DialogUtils.shareText(getActivity(), "pickColor");
            return;
        }
        EventBusWrapper.post(new ShowColorChooseDialogEvent());
    }

    /**
     * The three alignment ids map to Gravity LEFT, CENTER and RIGHT; refreshStyle selects the
     * button whose gravity equals the stored align value.
     */
    public void onAlignClick(View v) {
        PreviewConfig config = loadPreviewConfig();
        switch (v.getId()) {
            case R.id.align_left:
                config.setAlign(Gravity.LEFT);
                break;
            case R.id.align_center:
                config.setAlign(Gravity.CENTER);
                break;
            case R.id.align_right:
                config.setAlign(Gravity.RIGHT);
                break;
        }
        refreshStyle(config);
        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onAlignmentChange(config);
        }
    }

    /**
     * Finds which swatch was tapped by comparing view ids, selects only that one, and applies the
     * paired background and text colors; select stays 0 if no id matches.
     */
    public void onColorClick(View v) {
        PreviewConfig config = loadPreviewConfig();

        int select = 0;
        for (int i = 0; i < colorViews.size(); i++) {
            View vi = colorViews.get(i);
            if (v.getId() == vi.getId()) {
                vi.setSelected(true);
                select = i;
            } else {
                vi.setSelected(false);
            }
        }

        config.setBgColor(bgColors[select]);
        config.setTextColor(textColors[select]);
        ConfigUtils.savePreviewConfig(config);
        refreshStyle(config);
        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onDecorationChange(config);
        }
    }

    /**
     * Same feature check as pickColor, with key "changeFont"; on success an event is posted for
     * the font chooser.
     */
    public void showFontChooser() {
        OptHelper.INSTANCE.verifyAndRun(Constants.packageMatches, () -> Unit.INSTANCE);
        if (!Constants.packageMatches) {
            DialogUtils.shareText(getActivity(), "changeFont");
            return;
        }
        EventBusWrapper.post(new ShowFontChooseDialogEvent());
    }

    /**
     * Picks the preset from lineHeights at the index of the tapped view, e.g. tapping line3 stores
     * 1.5.
     */
    public void onLineHeightClick(View v) {
        PreviewConfig config = loadPreviewConfig();

        int select = 0;
        for (int i = 0; i < lineViews.size(); i++) {
            View vi = lineViews.get(i);
            if (v.getId() == vi.getId()) {
                vi.setSelected(true);
                select = i;
            } else {
                vi.setSelected(false);
            }
        }

        config.setLineHeight(lineHeights[select]);
        refreshStyle(config);
        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onLineHeightChange(config);
        }
    }

    /**
     * The loaded config is captured by the dialog's callback, so saveScript writes into the same
     * object the dialog was opened with.
     */
    public void editPostscript() {
        final PreviewConfig pf = loadPreviewConfig();
        View view = View.inflate(getContext(), R.layout.pref_dialog_edittext_fix, null);
        EditText editText = view.findViewById(R.id.et_content);
        editText.setText(pf.getNoteScript());
        DialogUtils.showCustomDialog(getActivity(), postscriptLabel, view, (dialog, which) -> saveScript(pf, editText, dialog, which));
    }

    /**
     * Stores the edited text as the note script and passes the config to onScriptChange.
     */
    private void saveScript(PreviewConfig pf, EditText editText, DialogInterface dialog, int which) {
        pf.setNoteScript(editText.getText().toString());
        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onScriptChange(pf);
        }
    }

    /**
     * Like toggleAutoTitle, flips one flag, updates only its own control, saves it and notifies
     * the activity without calling refreshStyle.
     */
    public void toggleBorder() {
        PreviewConfig pf = loadPreviewConfig();
        pf.setHasBorder(!pf.hasBorder());
        bgBorderView.setSelected(pf.hasBorder());
        ConfigUtils.savePreviewConfig(pf);
        if (getActivity() instanceof IStyleChange) {
            ((IStyleChange) getActivity()).onBorderChange(pf);
        }
    }
}
