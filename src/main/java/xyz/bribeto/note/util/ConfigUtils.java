/*
 * Stores PreviewConfig as JSON in shared preferences under one key. getPreviewConfig loads it or
 * falls back to a fresh default, and savePreviewConfig writes it back. isPreviewConfigInvalid
 * checks line height, font and text size against fixed values, and migratePreviewConfig resets
 * just those three fields to their defaults.
 */
package xyz.bribeto.note.util;

import android.content.Context;

import xyz.bribeto.note.model.PreviewConfig;

public class ConfigUtils {

    final static String PREVIEW_CONFIG = "preview_config";

    public static PreviewConfig getPreviewConfig(Context context) {
        String jsonStr = SpUtils.get(PREVIEW_CONFIG, "");
        PreviewConfig previewConfig;
        if (!StringUtils.isEmpty(jsonStr)) {
            previewConfig = JsonUtils.INSTANCE.fromJson(jsonStr, PreviewConfig.class);
        } else {
            previewConfig = new PreviewConfig();
        }
        // The context is attached after loading, for both the parsed and the default config.
        previewConfig.setContext(context);
        return previewConfig;
    }

    /**
     * Returns false when nothing is stored or parsing fails. Otherwise it returns true unless the
     * line height is exactly 2, 1.8 or 1.5, the font path is blank and the text size is 12. For
     * example, line height 1.5 with a blank font and size 14 gives true.
     */
    public static boolean isPreviewConfigInvalid() {
        String jsonStr = SpUtils.get(PREVIEW_CONFIG, "");
        if (StringUtils.isEmpty(jsonStr)) {
            return false;
        }
        try {
            PreviewConfig previewConfig = JsonUtils.INSTANCE.fromJson(jsonStr, PreviewConfig.class);
            float lineHeight = previewConfig.getLineHeight();

            int textSize = previewConfig.getTextSize();
            if (Float.compare(lineHeight, 2) == 0
                    || Float.compare(lineHeight, 1.8f) == 0
                    || Float.compare(lineHeight, 1.5f) == 0) {
                if (!StringUtils.isBlank(previewConfig.getFontPath())) {
                    return true;
                }
                return (textSize != 12);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void savePreviewConfig(PreviewConfig previewConfig) {
        SpUtils.save(PREVIEW_CONFIG, JsonUtils.INSTANCE.toJson(previewConfig));
    }

    public static void migratePreviewConfig() {
        String jsonStr = SpUtils.get(PREVIEW_CONFIG, "");
        if (StringUtils.isEmpty(jsonStr)) {
            return;
        }
        try {
            PreviewConfig defaultConfig = new PreviewConfig();
            PreviewConfig previewConfig = JsonUtils.INSTANCE.fromJson(jsonStr, PreviewConfig.class);
            // Other stored fields are kept; only these three take the values of a new
            // PreviewConfig.
            previewConfig.setLineHeight(defaultConfig.getLineHeight());
            previewConfig.setFontPath(defaultConfig.getFontPath());
            previewConfig.setTextSize(defaultConfig.getTextSize());
            savePreviewConfig(previewConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
