/*
 * Reads and writes plain text on the system clipboard.
 */
package xyz.bribeto.note.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import xyz.bribeto.note.NoteApp;

public class ClipboardUtils {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is a fixed string; getClipboardText reads only the text.
        ClipData clip = ClipData.newPlainText("Gold", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Uses the application context, so it needs no Context argument. Every missing step, and any
     * exception such as a clip with no items, yields an empty string.
     */
    public static String getClipboardText() {
        String text = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) NoteApp.Companion.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return text;
            }
            if (!clipboard.hasPrimaryClip()) {
                return text;
            }
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData == null) {
                return text;
            }
            // Only the first item's text is read; an item without text gives null and so the empty
            // result.
            CharSequence charSequence = clipData.getItemAt(0).getText();
            if (charSequence == null) {
                return text;
            }
            text = charSequence.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }
}
