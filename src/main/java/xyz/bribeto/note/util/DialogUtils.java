/*
 * Static helpers for common dialogs and launches: a confirm or custom AlertDialog with OK and
 * Cancel buttons, a list picker, and a non-cancelable progress dialog. It also hands text to
 * LoginActivity3 and launches a fixed external app component.
 */
package xyz.bribeto.note.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mad.minimalnote.R;

import xyz.bribeto.note.ui.activity.LoginActivity3;

public class DialogUtils {

    public interface OnEnterTextListener {
    }

    public static void showConfirmDialog(Activity activity, String msg, DialogInterface.OnClickListener listener) {
        // A null view makes this a plain message dialog.
        showCustomDialog(activity, msg, null, listener);
    }

    public static void showCustomDialog(Activity activity, String msg, View v, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, null);
        if (v != null) {
            builder.setView(v);
        }
        builder.show();
    }


    public static void shareText(Activity activity, String text) {
        try {
            // Any exception from the launch is printed and swallowed, so the caller gets no signal
            // of failure.
            LoginActivity3.Companion.start(activity, text);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The listener receives the index of the tapped option as which.
     */
    public static void showListDialog(Activity activity, String[] options, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setItems(options, listener).show();
    }

    public static Dialog showProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("请稍等...");
        // The back button cannot close it, so the caller must dismiss the returned dialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void openWeChat(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(comp);
            // The NEW_TASK flag lets a non-activity context start the launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Checking resolution first avoids ActivityNotFoundException when the app is absent; a
            // toast is shown instead.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                ToastUtils.showShort("未安装微信");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
