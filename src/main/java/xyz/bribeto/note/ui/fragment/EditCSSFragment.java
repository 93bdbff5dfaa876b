/*
 * Edits a CSS file as plain text. The file path arrives through the "extra_css_path" argument and
 * is read in onCreate. initViews loads the existing contents, or invents a new timestamped path
 * under the CSS directory when no path was given. The options menu either copies the text to the
 * clipboard or saves the whole text to the file and then goes back.
 */
package xyz.bribeto.note.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mad.minimalnote.R;

import java.io.File;

import xyz.bribeto.note.util.ClipboardUtils;
import xyz.bribeto.note.util.FileUtils;
import xyz.bribeto.note.util.StringUtils;
import xyz.bribeto.note.util.ToastUtils;

public class EditCSSFragment extends BaseFragment {

    EditText editText;

    private String filePath;

    /**
     * Enables the options menu at construction, so onCreateOptionsMenu is called once the fragment
     * is shown.
     */
    public EditCSSFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * Builds the bundle to pass to setArguments; an empty or missing path makes initViews create a
     * new file name.
     */
    public static Bundle createArguments(String filePath) {
        Bundle arguments = new Bundle();
        arguments.putString("extra_css_path", filePath);
        return arguments;
    }

    private void saveContent() {
        String content = editText.getText().toString();
        // Replaces the whole file contents with the current editor text.
        FileUtils.writeStringToFile(new File(filePath), content);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to an empty string, which makes initViews generate a fresh path.
        filePath = getArguments().getString("extra_css_path", "");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_css, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_copy:
                ClipboardUtils.copyToClipboard(getContext(), editText.getText().toString());
                ToastUtils.showShort("copy text success!");
                break;
            case R.id.menu_ok:
                saveContent();
                getActivity().onBackPressed();
                break;
        }
        // Returns true for every item id, including ids that match neither case.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_css;
    }

    @Override
    protected void initViews() {
        editText = getView().findViewById(R.id.et_css);
        if (StringUtils.isEmpty(filePath)) {
            // Names a new file after the current time in milliseconds; a clock value of 123 gives
            // "<cssDir>/css123.css".
            filePath = FileUtils.getCssDir() + "/css" + System.currentTimeMillis() + ".css";
        }
        File file = new File(filePath);
        // A new path has no file yet, so the editor starts empty and the file is only created when
        // the user saves.
        if (file.exists()) {
            String cssContent = FileUtils.readFileToString(file);
            editText.setText(cssContent);
        }
        getActivity().setTitle(file.getName());
    }
}
