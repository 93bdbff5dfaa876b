package com.google.android.material.chip.utiLs;

/**
 * Inputs of the app's signature/licence check (OptHelper.verifyAndRun, WidgetConfigActivity,
 * MainFragment): the check sums jsonFlag's character codes and divides by requestPermissionCode.
 * This build carries no flag, so the check never passes; the code is non-zero so the division
 * is defined.
 */
public class Utils {
    public static String jsonFlag = "";

    public static int requestPermissionCode = 1;
}
