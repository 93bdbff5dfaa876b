/*
 * Turns a note's stored text into display pieces and derived fields. Stored text mixes plain runs
 * with image tags of the fixed form <image w=.. h=.. describe=.. name=..>. parseRichContent and
 * parseNoteViews cut the text into alternating text and image pieces. getTitle, getSummary and
 * getImagePaths strip or collect those tags, and markdown images, to produce the title, summary
 * and image list. createNote ties these together for a new note, and the last two helpers read the
 * editor font size from preferences and load the preview typeface.
 */
package xyz.bribeto.note.util;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import com.mad.minimalnote.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xyz.bribeto.note.NoteApp;
import xyz.bribeto.note.model.Note;
import xyz.bribeto.note.model.NoteImageView;
import xyz.bribeto.note.model.NoteTextView;
import xyz.bribeto.note.model.NoteView;
import xyz.bribeto.note.model.PreviewConfig;

public class NoteUtils {
    /**
     * Matches an image tag case-insensitively with name anywhere among its attributes; group 1
     * captures an optional opening quote and the backreference demands the same closing quote, so
     * group 2 is the bare name value.
     */
    private static final Pattern imageNamePattern = Pattern.compile("<image\\b[^>]*?\\bname\\s*=\\s*(['\"]?)([^'\"\\s>]+)\\1[^>]*?>", Pattern.CASE_INSENSITIVE);
    /**
     * Matches markdown images; group 1 is the non-space target, and an optional quoted title after
     * whitespace is matched but not captured.
     */
    private static final Pattern markdownImagePattern = Pattern.compile("!\\[[^\\]]*]\\((\\S+?)(?:\\s+['\"].*?['\"])?\\)", Pattern.CASE_INSENSITIVE);

    /**
     * Splits content into NoteTextView and NoteImageView objects in reading order; null or empty
     * input returns null rather than an empty list, unlike parseNoteViews.
     */
    public static List parseRichContent(String contentBeforeSave) {
        if (TextUtils.isEmpty(contentBeforeSave)) {
            return null;
        }

        List<Object> noteTextOrViewList = new ArrayList<>();
        // Attribute order w, h, describe, name is fixed and matching is case-sensitive, unlike
        // imageNamePattern, so tags in other forms stay inside text pieces.
        String patternString = "<image w=.*? h=.*? describe=.*? name=.*?>";
        Pattern pattern = Pattern.compile(patternString);

        // Each pass finds the first tag in the remaining text, emits any text before it and then
        // the image, and drops everything through the tag; the loop ends once no tag remains.
        while (true) {
            Matcher matcher = pattern.matcher(contentBeforeSave);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                String content = contentBeforeSave.substring(start, end);
                if (start > 0) {
                    NoteTextView noteTextView = new NoteTextView();
                    noteTextView.content = contentBeforeSave.substring(0, start);
                    noteTextOrViewList.add(noteTextView);
                }
                NoteImageView noteImageView = new NoteImageView();
                // Fields are cut by position: for <image w=100 h=200 describe=x name=y>, indexW=7
                // and indexH=13 give width from 9 to 12 ("100"), height from 15 to 18 ("200"),
                // describe from 28 to 29 ("x"), and name runs up to the character before '>'
                // ("y"). Each end index minus one skips the separating space; a non-numeric w or h
                // makes parseInt throw NumberFormatException.
                int indexW = content.indexOf("w=");
                int indexH = content.indexOf("h=");
                int indexDes = content.indexOf("describe=");
                int indexPath = content.indexOf("name=");
                noteImageView.content = content;
                noteImageView.width = Integer.parseInt(content.substring(indexW + 2, indexH - 1));
                noteImageView.height = Integer.parseInt(content.substring(indexH + 2, indexDes - 1));
                noteImageView.describe = content.substring(indexDes + 9, indexPath - 1);
                noteImageView.name = content.substring(indexPath + 5, content.length() - 1);
                // start and end are offsets in the remaining text after earlier tags were cut
                // away, so only the first image's offsets refer to the original string.
                noteImageView.start = start;
                noteImageView.end = end;
                noteTextOrViewList.add(noteImageView);
                contentBeforeSave = contentBeforeSave.substring(end);
            } else {
                if (!TextUtils.isEmpty(contentBeforeSave)) {
                    NoteTextView noteTextView = new NoteTextView();
                    noteTextView.content = contentBeforeSave;
                    noteTextOrViewList.add(noteTextView);
                }

                // When the content ends with an image, a lone newline text piece is appended so
                // the list always ends with a NoteTextView.
                int size = noteTextOrViewList.size();
                if (size > 0 && !(noteTextOrViewList.get(size - 1) instanceof NoteTextView)) {
                    NoteTextView noteTextView = new NoteTextView();
                    noteTextView.content = "\n";
                    noteTextOrViewList.add(noteTextView);
                }
                break;
            }
        }
        return noteTextOrViewList;
    }

    public static boolean containsImageTag(String content) {
        if (StringUtils.isEmpty(content)) return false;
        // Same fixed-order, case-sensitive pattern as the two parsers, so it agrees with what they
        // would treat as an image.
        String patternString = "<image w=.*? h=.*? describe=.*? name=.*?>";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    public static boolean isBlank(String content) {
        // Zero-width spaces (U+200B) are removed before trimming, so text made only of them and
        // whitespace counts as blank.
        return content == null || content.replaceAll("\u200B", "").trim().isEmpty();
    }

    public static String getTitle(String detail) {
        // Blank or newline-only input gives "No title".
        if (StringUtils.isBlank(detail) || StringUtils.isBlank(detail.replaceAll("\n", ""))) return "No title";
        
        // Trims before stripping image tags and markdown images, so leading blank lines are
        // skipped; "\n  Groceries\nmilk" yields "Groceries".
        String stripped = detail.trim().replaceAll("<image w=.*? h=.*? describe=.*? name=.*?>", "").replaceAll("!\\[.*?\\]\\(.*?\\)", "");
        
        // Text that held nothing but images gets the image placeholder string.
        if (StringUtils.isBlank(stripped)) {
            return NoteApp.app.getString(R.string.img_placeholder);
        }
        
        String[] parts = stripped.split("\n");
        for (String line : parts) {
            if (!StringUtils.isBlank(line)) {
                // The first non-blank line becomes the title, cut to 50 characters.
                return line.length() > 50 ? line.substring(0, 50) : line;
            }
        }
        
        // Fallback when no split line counts as non-blank: the first 50 characters of the raw
        // detail, trimmed and whitespace-collapsed.
        String title = detail.length() > 50 ? detail.substring(0, 50) : detail;
        title = normalizeWhitespace(title.trim());
        return title;
    }

    public static String getSummary(String detail) {
        // The title is computed first so its prefix can be cut from the summary; "Shopping\nmilk
        // eggs" gives title "Shopping", joined text "Shoppingmilk eggs", and summary "milk eggs".
        String title = getTitle(detail);
        if (StringUtils.isBlank(detail)) return "No summary";
        
        // Only image tags are removed here, so markdown images stay in the summary; text that was
        // only tags gives the only_image_note string.
        String summary = detail.replaceAll("<image w=.*? h=.*? describe=.*? name=.*?>", "");
        if (StringUtils.isBlank(summary)) {
            return NoteApp.Companion.getApp().getString(R.string.only_image_note);
        }
        
        // Newlines are deleted, not replaced, so line ends join adjacent words.
        summary = summary.replaceAll("\n", "");
        if (StringUtils.isBlank(summary)) return "No summary";
        
        String result = summary.length() > 150 ? summary.substring(0, 150) : summary;
        
        // The title is cut only when the joined text begins exactly with it; a detail with leading
        // whitespace keeps its title in the summary.
        if (result.startsWith(title)) {
            result = result.substring(title.length());
        }
        
        return normalizeWhitespace(result);
    }

    public static boolean isLongText(String text) {
        return StringUtils.getDisplayLength(text) > 50;
    }

    /**
     * Strips leading whitespace and ideographic spaces (U+3000), replaces each run of two or more
     * such characters with one space, then trims; "  a\n\nb c" becomes "a b c". A single tab or
     * newline inside the text is kept as is, and null gives an empty string.
     */
    public static String normalizeWhitespace(String value) {
        if (value == null) return "";
        value = value.replaceAll("^[\\s\u3000]+", "");
        value = value.replaceAll("[\\s\u3000]{2,}", " ");
        return value.trim();
    }

    public static Note createNote(String detail) {
        Note note = new Note();
        note.objectId = UUID.randomUUID().toString();
        // The two timestamps come from separate clock reads and can differ by a millisecond.
        note.createdAt = System.currentTimeMillis();
        note.updatedAt = System.currentTimeMillis();
        note.status = Note.NEW;
        note.detail = detail;
        note.summary = getSummary(detail);
        note.title = getTitle(detail);
        return note;
    }

    /**
     * Same split as parseRichContent but into NoteView objects, type 0 for text and 1 for images;
     * empty input gives an empty list and no newline piece follows a final image.
     */
    public static List<NoteView> parseNoteViews(String detail) {
        if (TextUtils.isEmpty(detail)) {
            return new ArrayList<>();
        }

        List<NoteView> result = new ArrayList<>();
        String patternString = "<image w=.*? h=.*? describe=.*? name=.*?>";
        Pattern pattern = Pattern.compile(patternString);

        while (true) {
            Matcher matcher = pattern.matcher(detail);
            if (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                String content = detail.substring(start, end);
                
                if (start > 0) {
                    NoteView textView = new NoteView();
                    textView.type = 0;
                    textView.content = detail.substring(0, start);
                    result.add(textView);
                }
                
                NoteView imageView = new NoteView();
                int indexW = content.indexOf("w=");
                int indexH = content.indexOf("h=");
                int indexDes = content.indexOf("describe=");
                int indexPath = content.indexOf("name=");
                
                imageView.content = content;
                imageView.type = 1;
                imageView.width = Integer.parseInt(content.substring(indexW + 2, indexH - 1));
                imageView.height = Integer.parseInt(content.substring(indexH + 2, indexDes - 1));
                imageView.describe = content.substring(indexDes + 9, indexPath - 1);
                imageView.name = content.substring(indexPath + 5, content.length() - 1);
                imageView.start = start;
                imageView.end = end;
                
                result.add(imageView);
                detail = detail.substring(end);
            } else {
                if (!TextUtils.isEmpty(detail)) {
                    NoteView textView = new NoteView();
                    textView.type = 0;
                    textView.content = detail;
                    result.add(textView);
                }
                break;
            }
        }
        return result;
    }

    /**
     * Collects image references from image tags and markdown images, keeping each first occurrence
     * in order through the LinkedHashSet, and joins them with '|'; blank input gives an empty
     * string.
     */
    public static String getImagePaths(String detail) {
        if (StringUtils.isBlank(detail) || StringUtils.isBlank(detail.replace("\n", ""))) return "";

        Set<String> imagePaths = new LinkedHashSet<>();
        Matcher imageTagMatcher = imageNamePattern.matcher(detail);
        while (imageTagMatcher.find()) {
            addImagePath(imageTagMatcher.group(2), imagePaths);
        }

        // Tag names are added before markdown targets, so every tag image precedes the markdown
        // ones in the result whatever their order in the text.
        Matcher markdownMatcher = markdownImagePattern.matcher(detail);
        while (markdownMatcher.find()) {
            addImagePath(markdownMatcher.group(1), imagePaths);
        }
        return TextUtils.join("|", imagePaths);
    }

    private static void addImagePath(String rawPath, Set<String> imagePaths) {
        if (StringUtils.isBlank(rawPath)) return;
        
        if (rawPath.startsWith("http://") || rawPath.startsWith("https://")) {
            // Uri.encode escapes ':' , '/' and '|', so a web URL is stored encoded and cannot
            // split the '|'-joined list.
            imagePaths.add(Uri.encode(rawPath));
            return;
        }

        if (rawPath.startsWith("file://")) {
            // File URIs are kept only when the file at their path exists.
            Uri uri = Uri.parse(rawPath);
            if (new File(uri.getPath()).exists()) {
                imagePaths.add(rawPath);
            }
            return;
        }

        if (rawPath.startsWith("content://")) {
            // Content URIs are kept without any existence check.
            imagePaths.add(rawPath);
            return;
        }

        // Other names are checked through FileUtils.resolveImagePath, but the raw name, not the
        // resolved path, is stored.
        String resolvedPath = FileUtils.resolveImagePath(rawPath);
        if (new File(resolvedPath).exists()) {
            imagePaths.add(rawPath);
        }
    }

    public static int getEditorFontSize() {
        // Reads editor_fontsize as an int, defaulting to 15.
        return SpUtils.get("editor_fontsize", 15).intValue();
    }

    public static Typeface getPreviewTypeface(PreviewConfig previewConfig) {
        // Any exception, including a null previewConfig or an unreadable font file, is printed and
        // Typeface.DEFAULT returned, as it is when the path is empty or missing.
        try {
            if (!StringUtils.isEmpty(previewConfig.getFontPath()) && new File(previewConfig.getFontPath()).exists()) {
                return Typeface.createFromFile(previewConfig.getFontPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Typeface.DEFAULT;
    }
}
