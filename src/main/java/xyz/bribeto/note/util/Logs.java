/*
 * Tells whether this is a release build, the inverse of the debug flag.
 */
package xyz.bribeto.note.util;

import xyz.bribeto.note.constant.Constants;

public class Logs {

    public static boolean isReleaseBuild() {
        return !Constants.isDebugBuild;
    }
}
