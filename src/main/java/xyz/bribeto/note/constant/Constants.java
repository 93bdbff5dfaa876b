package xyz.bribeto.note.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constants {
    public static boolean isDebugBuild = false;

    /**
     * Pro state. The licence checks save, clear and restore it; nothing sets it true in this
     * build, so pro features stay locked.
     */
    public static boolean isPro = false;

    /**
     * 零宽空格
     */
    public final static Character ZERO_WIDTH_SPACE = '\u200B';

    /**
     * 全角空格
     */
    public final static Character IDEOGRAPHIC_SPACE = '\u3000';

    private static final int PACKAGE_NAME_CHARS[] = new int[]{
            120, 121, 122, 46, 104, 97, 110, 107, 115, 46, 110, 111, 116, 101, 46, 112, 114, 111
    };

    /**
     * This is computed once when the class initialises, so the result is fixed for the life of the
     * process.
     */
    public static boolean packageMatches = packageMatches();


    // Compares the application id character by character with PACKAGE_NAME_CHARS.
    private static boolean packageMatches() {
        char packageChars[] = "com.mad.minimalnote".toCharArray();
        int matchedCount = 0;
        // The length check sits in the loop condition, so a length mismatch runs no iterations and
        // the result is false.
        for (int i = 0; PACKAGE_NAME_CHARS.length == packageChars.length && i < packageChars.length; i++) {
            if (packageChars[i] == PACKAGE_NAME_CHARS[i]) {
                matchedCount++;
            }
        }
        // Every position must match, so a single differing character makes the result false.
        return matchedCount == PACKAGE_NAME_CHARS.length;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface NoteViewType {
    }


    public static class SP {
    }

    public static class Extras {
    }

    public static class Actions {
    }

    public static class Url {
    }

    public static class FabTag {
    }

    public static class WebDav {
    }
}
