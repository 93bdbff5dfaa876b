/*
 * show() packs the request code, initial colour and alpha flag into fragment arguments. The
 * fragment rebuilds its DialogView from those, or after recreation from the colour kept in
 * onSaveInstanceState, and reports OK or cancel through notifyResult.
 */
package net.mm2d.color.chooser;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import xyz.bribeto.note.databinding.Mm2dCcDialogBinding;

/**
 * Stand-in for the mm2d colour chooser's ColorChooserDialog (the library is not served here):
 * show() opens a dialog (a DialogFragment holding a DialogView) in which the user picks a colour;
 * the activity, if it implements Callback, then gets RESULT_OK with the colour, or
 * RESULT_CANCELED with the initial colour when the dialog is cancelled. initialTab picks the picker
 * page to open on; this chooser has one page, the HSV picker.
 */
public final class ColorChooserDialog {

    public interface Callback {
        void onColorChooserResult(int requestCode, int resultCode, int color);
    }

    private static final String TAG = "ColorChooserDialog";
    private static final String KEY_REQUEST_CODE = "requestCode";
    private static final String KEY_INITIAL_COLOR = "initialColor";
    private static final String KEY_WITH_ALPHA = "withAlpha";
    private static final String KEY_COLOR = "color";

    private ColorChooserDialog() {
    }

    /**
     * initialTab is never read; the library opens the dialog on the tab it names.
     */
    public static void show(FragmentActivity activity, int requestCode, int initialColor, boolean withAlpha, int initialTab) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.isStateSaved() || manager.findFragmentByTag(TAG) != null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_REQUEST_CODE, requestCode);
        arguments.putInt(KEY_INITIAL_COLOR, initialColor);
        arguments.putBoolean(KEY_WITH_ALPHA, withAlpha);
        ChooserFragment fragment = new ChooserFragment();
        fragment.setArguments(arguments);
        fragment.show(manager, TAG);
    }

    public static class ChooserFragment extends DialogFragment {

        private DialogView dialogView;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Bundle arguments = requireArguments();
            dialogView = Mm2dCcDialogBinding.inflate(LayoutInflater.from(requireActivity())).getRoot();
            int color = savedInstanceState != null
                ? savedInstanceState.getInt(KEY_COLOR) : arguments.getInt(KEY_INITIAL_COLOR);
            dialogView.init(color, arguments.getBoolean(KEY_WITH_ALPHA));
            return new AlertDialog.Builder(requireActivity())
                .setView(dialogView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> notifyResult(Activity.RESULT_OK, dialogView.getColor()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .create();
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            if (dialogView != null) {
                outState.putInt(KEY_COLOR, dialogView.getColor());
            }
        }

        @Override
        public void onCancel(@NonNull DialogInterface dialog) {
            super.onCancel(dialog);
            notifyResult(Activity.RESULT_CANCELED, requireArguments().getInt(KEY_INITIAL_COLOR));
        }

        private void notifyResult(int resultCode, int color) {
            if (getActivity() instanceof Callback) {
                ((Callback) getActivity()).onColorChooserResult(requireArguments().getInt(KEY_REQUEST_CODE), resultCode, color);
            }
        }
    }
}
