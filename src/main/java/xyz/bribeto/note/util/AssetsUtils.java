/*
 * Loads a bundled asset into memory in one pass: the stream is copied chunk by chunk into a
 * growing byte buffer, then decoded all at once.
 */
package xyz.bribeto.note.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * The asset's text as UTF-8, or "" if it is missing or unreadable.
     */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream. A read into a non-empty buffer does not return 0
            // before then, so the loop runs to the end.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoding once at the end keeps multi-byte characters that are split across chunks
            // intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
