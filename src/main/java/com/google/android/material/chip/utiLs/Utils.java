package com.google.android.material.chip.utiLs;

/**
 * Inputs of the app's signature/licence check (OptHelper.verifyAndRun, WidgetConfigActivity,
 * MainFragment): they sum jsonFlag's character codes and divide by requestPermissionCode. This
 * build carries no flag value; the code is non-zero only so that the division is defined.
 */
public class Utils {
    public static String jsonFlag = "";

    /**
     * Must stay non-zero: the checks divide by it.
     */
    public static int requestPermissionCode = 1;
}
