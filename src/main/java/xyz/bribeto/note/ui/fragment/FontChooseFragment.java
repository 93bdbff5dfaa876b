/*
 * Shows a list of downloadable fonts and lets the user choose either one of them or a custom font
 * file. The list is fetched as JSON on an IO thread, and entries already present on disk are
 * marked with their local path. The user can then download a font, which is unzipped, or use it. A
 * custom font is copied into the font directory as "custom_font.ttf" and its path is kept in the
 * tag of pathView. Both kinds of choice post a ChooseFontEvent on EventBus. The fontPath field
 * decides which row and label show "using". When the fragment is hosted by CommonActivity, it adds
 * a menu, sets the activity title and finishes the activity after a choice.
 */
package xyz.bribeto.note.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mad.minimalnote.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import xyz.bribeto.note.event.ChooseFontEvent;
import xyz.bribeto.note.extentions.ViewExKt;
import xyz.bribeto.note.lib.ActivityResultManager;
import xyz.bribeto.note.model.Font;
import xyz.bribeto.note.model.FontList;
import xyz.bribeto.note.model.PreviewConfig;
import xyz.bribeto.note.ui.activity.CommonActivity;
import xyz.bribeto.note.util.ColorUtils;
import xyz.bribeto.note.util.ConfigUtils;
import xyz.bribeto.note.util.FileUtils;
import xyz.bribeto.note.util.IntentUtils;
import xyz.bribeto.note.util.JsonUtils;
import xyz.bribeto.note.util.NoteHelper;
import xyz.bribeto.note.util.StringUtils;
import xyz.bribeto.note.util.ToastUtils;

public class FontChooseFragment extends BaseFragment {

    RecyclerView recyclerView;
    TextView settingView, pathView;
    /**
     * Pixel height read from a dimension resource in initViews.
     */
    int dialogHeight;

    /**
     * This same list instance is handed to FontAdapter, so clearing and refilling it in
     * onFontListLoaded changes the adapter's data in place.
     */
    private List<Font> fonts = new ArrayList<>();
    private FontAdapter adapter;

    /**
     * Path of the font treated as in use; onBindViewHolder compares it with each font's local
     * path, and updateSettingState checks it for the custom file name.
     */
    private String fontPath;
    private int textColor, themeStyleId;

    public static FontChooseFragment newInstance() {
        Bundle args = new Bundle();
        FontChooseFragment fragment = new FontChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The menu is enabled only when the host is CommonActivity, so other hosts show no menu.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (isCommonActivity()) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The item is added without an id, so onOptionsItemSelected recognizes it by comparing
        // titles.
        menu.add(R.string.more_font).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        CharSequence title = item.getTitle();
        if (title != null && getString(R.string.more_font).equals(title.toString())) {
            IntentUtils.openUrl("http://www.fonts.net.cn/commercial-free-32767/fonts-zh-1.html");
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_font_choose;
    }

    @Override
    protected void initViews() {
        if (isCommonActivity()) {
            getActivity().setTitle(getString(R.string.setting_custom_font));
        }
        View contentView = getView();
        recyclerView = contentView.findViewById(R.id.recyclerView);
        settingView = contentView.findViewById(R.id.tv_setting);
        pathView = contentView.findViewById(R.id.tv_path);
        contentView.findViewById(R.id.tv_setting).setOnClickListener(this::onSettingClick);
        contentView.findViewById(R.id.custom_font_layout).setOnClickListener(this::onCustomFontClick);

        dialogHeight = contentView.getContext().getResources().getDimensionPixelSize(R.dimen.font_choose_dialog_height);

        themeStyleId = ColorUtils.INSTANCE.getThemeStyleId();
        textColor = ColorUtils.INSTANCE.getTextColor1(getContext());

        PreviewConfig config = ConfigUtils.getPreviewConfig(getContext());
        fontPath = config.getFontPath();
        // In CommonActivity the saved font path is ignored, so at first neither a list row nor the
        // custom entry shows as in use.
        if (isCommonActivity()) {
            fontPath = null;
        }
        // The tag holds the custom font path that confirmSelection reads; while no tag is set,
        // tapping the setting label opens the file picker instead.
        if (isCustomFontPath(fontPath)) {
            pathView.setTag(fontPath);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FontAdapter(fonts);
        recyclerView.setAdapter(adapter);

        // The adapter stays empty until the download finishes and fills the shared list.
        loadFontList();
    }

    public void setFontPathValue(String fontPath) {
        this.fontPath = fontPath;
    }

    public void applyColors(int backgroundColor, int textColor) {
        // Kept so that later row binds and updateSettingState use the new text color.
        this.textColor = textColor;
        if (getView() != null) {
            getView().setBackgroundColor(backgroundColor);
            ViewExKt.applyTint(getView(), textColor);
            updateSettingState();
        }
    }

    /**
     * With fontPath ".../custom_font.ttf" the label reads "using" in the theme accent color;
     * otherwise it reads "go set" in textColor. The adapter is refreshed in both branches.
     */
    private void updateSettingState() {
        if (pathView != null && settingView != null && getActivity() != null) {
            boolean isCustom = isCustomFontPath(fontPath);
            settingView.setText(isCustom ? R.string.using : R.string.go_set);
            settingView.setSelected(isCustom);
            settingView.setTextColor(isCustom ? ColorUtils.INSTANCE.resolveThemeColor(getActivity(), themeStyleId, R.attr.colorAccent) : textColor);
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("CheckResult")
    private void loadFontList() {
        // just(0) only starts the chain. The download runs on the IO scheduler, and
        // onFontListLoaded receives the list on the main thread. After that, doOnComplete calls
        // updateSettingState, which notifies the adapter. On an error, completion never happens
        // and the list stays empty.
        Observable.just(0)
                .doOnNext(this::onLoadStart)
                .observeOn(Schedulers.io())
                .map(FontChooseFragment::downloadFontList)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(this::updateSettingState)
                .subscribe(this::onFontListLoaded, FontChooseFragment::onFontListError);
    }

    private boolean isCommonActivity() {
        return getActivity() instanceof CommonActivity;
    }

    private boolean isCustomFontPath(String pathValue) {
        // This is a substring test, so any path that contains the custom file name counts as
        // custom.
        return pathValue != null && pathValue.contains("custom_font.ttf");
    }

    private void onLoadStart(Integer it) {

    }

    /**
     * Runs on the IO thread and blocks on execute(). Every font whose expected file, built from
     * its alias, already exists gets that path as its local path, so its row offers "use" instead
     * of "download".
     */
    private static List<Font> downloadFontList(Integer it) throws IOException {
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url("https://notes.example/note-help/fonts/fontlist.json")
                .build();
        Call call = httpClient.newCall(request);
        Response response = call.execute();
        ResponseBody body = response.body();
        String json = body.string();
        List<Font> fontList = JsonUtils.INSTANCE.fromJson(json, FontList.class).getData();
        for (Font font : fontList) {
            String filePath = FileUtils.getFontFilePath(font.getAlias());
            File file = new File(filePath);
            if (file.exists()) {
                font.setLocalPath(filePath);
            }
        }
        return fontList;
    }

    private void onFontListLoaded(List<Font> fonts) {
        this.fonts.clear();
        this.fonts.addAll(fonts);
    }

    private static void onFontListError(Throwable throwable) {
        String s = "error:" + throwable.getMessage();
    }

    private void onSettingClick(View v) {
        confirmSelection();
    }

    private void onCustomFontClick(View view) {
        openFilePicker();
    }

    /**
     * Result callback from ActivityResultManager; it returns Unit to satisfy the Kotlin function
     * type. Results other than RESULT_OK, or results without a data URI, are ignored.
     */
    private Unit onFilePicked(@NonNull Intent pickIntent, Integer resultCode, Intent resultData) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = resultData.getData();
            if (uri != null) {
                // Keeps only the read and write grant bits of the pick intent's flags when
                // requesting persistable access to the URI.
                int takeFlags = (pickIntent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                getActivity().getContentResolver().takePersistableUriPermission(uri, takeFlags);

                // Copies the picked document to the fixed name "custom_font.ttf", which is what
                // isCustomFontPath looks for.
                File file = NoteHelper.INSTANCE.copyUriToFile(getActivity(), uri, FileUtils.getFontFilePath("custom_font.ttf"));
                if (file != null && file.exists()) {
                    fontPath = file.getAbsolutePath();
                    pathView.setTag(fontPath);
                    updateSettingState();
                    // A successful pick is confirmed right away, so the ChooseFontEvent is posted
                    // without a second tap.
                    confirmSelection();
                } else {
                    ToastUtils.showLong(R.string.save_fail);
                }
            }
        }
        return Unit.INSTANCE;
    }

    private void openFilePicker() {
        if (getActivity() == null) {
            return;
        }
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // setAction replaces ACTION_GET_CONTENT, so the picker runs as ACTION_OPEN_DOCUMENT,
        // limited to openable documents of any MIME type.
        pickIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        pickIntent.setType("*/*");
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);

        // The same pickIntent is passed on to onFilePicked, which derives the permission flags
        // from it.
        new ActivityResultManager(getActivity())
                .launch(pickIntent, (code, resultData) -> onFilePicked(pickIntent, code, resultData));
    }

    /**
     * With no path tag the picker opens instead. If the tagged file has been removed, a toast is
     * shown and nothing is posted. Otherwise a Font named "custom" that points at the file is
     * posted.
     */
    public void confirmSelection() {
        String pickedFontPath = pathView != null && pathView.getTag() instanceof String ? (String) pathView.getTag() : "";
        if (StringUtils.isEmpty(pickedFontPath)) {
            openFilePicker();
            return;
        }
        File file = new File(pickedFontPath);
        if (!file.exists()) {
            ToastUtils.showShort(getString(R.string.font_file_not_exist));
            return;
        }
        Font font = new Font();
        font.setName("custom");
        font.setAlias("custom");
        font.setLocalPath(pickedFontPath);
        EventBus.getDefault().post(new ChooseFontEvent(font));
        updateSettingState();
        if (isCommonActivity()) {
            getActivity().finish();
        }
    }


    /**
     * Binds the fragment's font list, which it shares rather than copies, and turns row taps into
     * either a download or a selection.
     */
    public class FontAdapter extends RecyclerView.Adapter<FontHolder> {

        private List<Font> fonts;

        FontAdapter(List<Font> fonts) {
            this.fonts = fonts;
        }

        @Override
        public int getItemCount() {
            return fonts.size();
        }

        @SuppressLint("CheckResult")
        private void startDownload(TextView downloadView, int position) {
            Font font = fonts.get(position);
            // The filter ends the chain when the file already exists. Otherwise the label shows
            // "downloading" on the main thread, the archive is fetched on the IO scheduler, and
            // onDownloaded runs back on the main thread.
            Observable.just(font)
                    .filter(this::needsDownload)
                    .doOnNext(it -> showDownloading(downloadView, it))
                    .observeOn(Schedulers.io())
                    .map(FontAdapter::downloadFont)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(it -> onDownloaded(downloadView, font, it), FontAdapter::onDownloadError);
        }

        /**
         * Besides deciding, it records an existing file as the font's local path and refreshes the
         * list, so the row switches to "use" without any network call.
         */
        private boolean needsDownload(Font font) {
            String filePath = FileUtils.getFontFilePath(font.getAlias());
            File file = new File(filePath);
            if (file.exists()) {
                font.setLocalPath(filePath);
                notifyDataSetChanged();
                return false;
            }
            return true;
        }

        private static void showDownloading(TextView downloadView, Font font) {
            downloadView.setText(R.string.downloading);
        }

        /**
         * Saves the archive next to the font path with ".zip" appended, unzips it into that
         * directory and deletes the archive; for alias "abc" the archive is getFontFilePath("abc")
         * + ".zip". onDownloaded then points the font at getFontFilePath(alias).
         */
        private static Boolean downloadFont(Font font) throws IOException {
            String url = font.getUrl();
            String filePath = FileUtils.getFontFilePath(font.getAlias()) + ".zip";
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();
            Call call = client.newCall(request);
            Response response = call.execute();
            ResponseBody body = response.body();
            InputStream is = body.byteStream();
            FileUtils.copyStreamToFile(is, filePath);
            File file = new File(filePath);
            FileUtils.unzipFile(filePath, file.getParent());
            file.delete();
            return true;
        }

        /**
         * Setting the local path and notifying makes the row rebind with "use" and the font's own
         * typeface.
         */
        private void onDownloaded(TextView downloadView, Font font, Boolean success) {
            downloadView.setText(R.string.use);
            font.setLocalPath(FileUtils.getFontFilePath(font.getAlias()));
            notifyDataSetChanged();
        }

        private static void onDownloadError(Throwable throwable) {
            String s = "error:" + throwable.getMessage();
        }

        /**
         * A row without a local path starts a download; otherwise the font is selected.
         * Exceptions, such as an invalid adapter position, are caught and printed.
         */
        private void onItemClick(FontHolder holder, View view) {
            try {
                Font font = fonts.get(holder.getAdapterPosition());
                if (StringUtils.isEmpty(font.getLocalPath())) {
                    startDownload(holder.downloadView, holder.getAdapterPosition());
                } else {
                    selectFont(font);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void selectFont(Font font) {
            // Updating fontPath makes the next bind mark this row as "using".
            FontChooseFragment.this.fontPath = font.getLocalPath();
            updateSettingState();
            EventBus.getDefault().post(new ChooseFontEvent(font));
            if (isCommonActivity()) {
                getActivity().finish();
            }
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position) {
            Font font = fonts.get(position);
            holder.nameView.setText(font.getName());
            holder.nameView.setTextColor(textColor);
            // A row shows "using" only when its local path equals fontPath exactly. Other rows
            // show "download" or "use", depending on whether the font is on disk.
            if (!TextUtils.isEmpty(fontPath) && fontPath.equals(font.getLocalPath())) {
                holder.downloadView.setTextColor(ColorUtils.INSTANCE.resolveThemeColor(holder.itemView.getContext(), themeStyleId, R.attr.colorAccent));
                holder.downloadView.setSelected(true);
                holder.downloadView.setText(R.string.using);
            } else {
                holder.downloadView.setSelected(false);
                holder.downloadView.setText(StringUtils.isEmpty(font.getLocalPath()) ? R.string.download : R.string.use);
                holder.downloadView.setTextColor(textColor);
            }
            // A font file that cannot be loaded only prints the exception, and the name keeps
            // whatever typeface it already had.
            try {
                if (StringUtils.isEmpty(font.getLocalPath())) {
                    holder.nameView.setTypeface(Typeface.DEFAULT);
                } else {
                    holder.nameView.setTypeface(Typeface.createFromFile(font.getLocalPath()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FontHolder holder = FontHolder.create(parent);
            holder.itemView.setOnClickListener(it -> onItemClick(holder, it));
            return holder;
        }

    }


    /**
     * Holds the name and action labels of one font row.
     */
    public static class FontHolder extends RecyclerView.ViewHolder {

        TextView nameView, downloadView;

        public FontHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            downloadView = itemView.findViewById(R.id.tv_download);
        }

        public static FontHolder create(ViewGroup parent) {
            // Inflated with attachToRoot false, so the RecyclerView attaches the row itself.
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false);
            return new FontHolder(itemview);
        }
    }
}
