/*
 * Lays out and draws text itself instead of through the TextView layout: onMeasure wraps the
 * stored string into LinePar entries with wrapText, and onDraw paints them one code point at a
 * time with drawLines. Wrapping measures characters with measureLine and charWidth, which cache
 * one width per group of similar characters and add fontSpace after non-alphanumeric characters,
 * and it keeps brackets and punctuation with their neighbours. Lines that nearly fill the width
 * are stretched by spreading the leftover space over their non-alphanumeric characters. Three
 * control characters act as markers: they take space but are not drawn, and one of them switches
 * to bold text with an underline.
 */
package xyz.bribeto.note.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

public class ShareTextView extends AppCompatTextView {
    /**
     * One of the three marker characters recognised by isSpecialMark; markers are measured as two
     * text sizes wide and are skipped when drawing.
     */
    public static final String MARKER = String.valueOf((char) 1);

    /**
     * Plain copy of the last text set; wrapText and drawLines index into it with the offsets
     * stored in LinePar.
     */
    private String text;
    private int lineHeight;
    /**
     * Extra horizontal space that measureLine adds after non-alphanumeric characters.
     */
    private float fontSpace;
    /**
     * Left inset for lines flagged indented; wrapText also counts it in the width of such lines.
     */
    private float indent;

    /**
     * Baseline of the first line below the view top: top padding plus the font ascent, set in
     * onMeasure.
     */
    private int topOffset;
    /**
     * Cached glyph widths, each -1 until charWidth measures the first character of its group.
     */
    private float digitWidth = -1;
    private float cjkWidth = -1;
    private float hangulWidth = -1;

    private float ahnuFJLWidth = -1;

    private float cesWidth = -1;

    private float bdgopqEWidth = -1;

    private float fWidth = -1;

    private float ijlWidth = -1;

    private float kxzWidth = -1;

    private float mWidth = -1;

    private float rtWidth = -1;

    private float vyWidth = -1;

    private float wWidth = -1;

    private float upperACPUVWidth = -1;
    private float upperBKRXWidth = -1;
    private float upperDWidth = -1;
    private float upperGOQWidth = -1;
    private float upperHNWidth = -1;
    private float upperIWidth = -1;
    private float upperSTYZWidth = -1;

    private Paint underlinePaint;
    /**
     * Distance from a line's top to its underline: the baseline plus the font descent.
     */
    private float underlineOffset;
    private Paint emphasisPaint;

    private int contentHeight;
    /**
     * Wrapped lines as LinePar entries, rebuilt by onMeasure and read by onDraw; the list is raw,
     * so entries are cast when read.
     */
    private ArrayList lines = new ArrayList();
    private int blankLineHeight;

    private void addBlankLine(ArrayList lines) {
        addLineEntry(0, 0, true, lines, false);
    }

    private void addLine(int start, int end, ArrayList lines, boolean indent) {
        addLineEntry(start, end, false, lines, indent);
    }

    /**
     * Appends one LinePar to lines, and a null list gets nothing; for a text line covering
     * text[start..end] inclusive it also decides whether drawLines will stretch it.
     */
    private void addLineEntry(int start, int end, boolean blank, ArrayList lines,
                              boolean indent) {
        if (lines != null) {
            LinePar linePar = new LinePar();
            if (blank) {
                linePar.blank = true;
            } else {
                linePar.indented = indent;
                linePar.startIndex = start;
                linePar.endIndex = end;

                // Gap between the line's natural width and the view width; only lines within three
                // text sizes of it are justified, so a short final line keeps natural spacing.
                // Example: width 1000, text size 40, natural width 900 gives 100 < 120, so the
                // line is justified.
                float delta = Math.abs(getMeasuredWidth()
                        - measureLine(text.substring(start, end + 1), getPaint(), fontSpace, false));
                if (delta < getTextSize() * 3) {
                    int nextIndex[] = new int[1];
                    int justifyCount = 0;
                    int index = start;
                    // Counts non-alphanumeric code points from start to end - 1; the final
                    // character is left out because drawLines adds no slack after the last
                    // character, so the count equals the number of gaps it will stretch.
                    while (index < end) {
                        char ch = text.charAt(index);
                        charStringAt(text, index, nextIndex);
                        index = nextIndex[0];
                        if (!isAlphanumeric(ch)) {
                            justifyCount++;
                        }
                    }

                    if (justifyCount > 0) {
                        linePar.justifyCount = justifyCount;
                    }
                }
            }

            lines.add(linePar);
        }

    }

    /**
     * Draws lines from the top, x starting at 0 or at indent. mark carries from line to line and
     * only a blank line resets it, so emphasis opened on one line continues onto the following
     * lines.
     */
    private void drawLines(ArrayList lines, String text, Canvas canvas) {
        int len = lines.size();
        int nextIndex[] = new int[1];

        int y = 0;
        boolean mark = false;
        for (int i = 0; i < len; i++) {
            LinePar linePar = (LinePar) lines.get(i);
            if (linePar.blank) {
                y += blankLineHeight;
                mark = false;
                continue;
            }

            int start = linePar.startIndex;
            int end = linePar.endIndex;
            int justifyCount = linePar.justifyCount;
            // A closing punctuation at the end lets the line run 20 pixels past the right edge
            // through the slack adjustment below.
            boolean lastCharCloseQuot = isClosingPunct(text.charAt(end));

            float x = 0;
            if (linePar.indented) {
                x = indent;
            }
            int index = start;
            while (index <= end) {
                char ch = text.charAt(index);
                String c = charStringAt(text, index, nextIndex);
                boolean isFirstChar = index == start;

                index = nextIndex[0];
                boolean isLastChar = index > end;
                // Markers draw nothing but still advance x by their measured width; the emphasis
                // marker turns bold drawing on and the other two turn it off.
                if (isSpecialMark(ch)) {
                    mark = isEmphasisMark(ch);
                } else {
                    // An opening punctuation that starts a line is drawn 20 pixels further left,
                    // hanging into the margin.
                    if (isFirstChar && isOpeningPunct(text.charAt(start))) {
                        x -= 20;
                    }
                    Paint paint = getPaint();
                    // The shared text paint takes the current text colour before each character is
                    // drawn.
                    paint.setColor(getCurrentTextColor());
                    if (mark) {
                        paint = emphasisPaint;
                    }
                    canvas.drawText(c, x, y + topOffset, paint);
                }

                if (isLastChar) {
                    // The last character adds no trailing fontSpace; others pass the following
                    // character so measureLine can decide whether to add it.
                    x += measureLine(c, getPaint(), fontSpace, false);
                } else {
                    x += measureLine(c, getPaint(), fontSpace, true, text.charAt(index));

                    if (justifyCount > 0 && !isAlphanumeric(ch)) {
                        // Slack is the view width minus the width of the rest of the line minus
                        // the current x, split evenly over the gaps still left. Example: width
                        // 1000, x 400, rest 500, justifyCount 4: x moves 25 and the count drops to
                        // 3, and the next gap recomputes from the new position so rounding does
                        // not add up.
                        float slack = getMeasuredWidth()
                                - measureLine(text.substring(index, end + 1), getPaint(), fontSpace, false) - x;
                        if (lastCharCloseQuot) {
                            slack += 20;
                        }

                        x += slack / justifyCount;
                        justifyCount--;
                    }

                }

            }
            // The underline is drawn only when mark is still open at the line's end, from indent
            // to where the text stopped.
            if (mark) {
                canvas.drawLine(indent, y + underlineOffset,
                        x, y + underlineOffset, underlinePaint);
            }
            y += lineHeight;
        }
    }

    /**
     * Full-width closing punctuation, including marks that may end a line; drawLines lets a line
     * ending with one overhang the right edge.
     */
    private static boolean isClosingPunct(char ch) {
        return 0xff0c == ch // ，
                || 0x3001 == ch /* 、*/ || 0x3002 == ch
                /*。*/ || 0xff1a == ch /*：*/ || 0xff01 == ch
                /*！*/ || 0xff1f == ch /* ？ */ || 0x300b == ch
                /*》*/ || 0x3009 == ch /*〉*/ || 0x3015 == ch
                /*〕*/ || 0xff3d == ch /*］*/ || 0x201d == ch
                /*”*/ || 0x2019 == ch /*’*/ || 0xff09 == ch
                /*）*/ || 0x3011 == ch /*】*/ || 0xff5d == ch
                /*｝*/ || 0x300d == ch /*」*/ || 0x300f == ch
                /*』*/ || 0x3017 == ch /*〗*/ || 0xff1b == ch
                /*；*/;
    }

    /**
     * Full-width opening brackets and quotes; a line starting with one is shifted left in
     * drawLines.
     */
    private static boolean isOpeningPunct(char ch) {
        return 0x300a == ch // 《
                || 0x3008 == ch /* 〈*/ || 0x3014 == ch
                /*〔*/ || 0xff3b == ch /*［*/ || 0x201c == ch
                /*“*/ || 0x2018 == ch /*‘*/ || 0xff08 == ch
                /*（*/ || 0x3010 == ch /*【*/ || 0xff5b == ch
                /*｛*/ || 0x300c == ch /*「*/ || 0x300e == ch
                /*『*/ || 0x3016 == ch /*〖*/;
    }

    /**
     * Tests the Unicode block only; the halfwidth and fullwidth forms block also holds fullwidth
     * letters and digits, so those count as punctuation here.
     */
    private static boolean isCjkPunct(char ch) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(ch);
        return ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * ASCII letters and digits only; every other character, CJK ideographs included, is a
     * justification point for addLineEntry and drawLines.
     */
    private static boolean isAlphanumeric(char ch) {
        return ch >= '0' && ch <= '9' || ch >= 'a' && ch
                <= 'z' || ch >= 'A' && ch <= 'Z';
    }

    /**
     * Printable ASCII other than letters, digits and space.
     */
    private static boolean isAsciiPunct(char ch) {
        return ch >= 0x21 && ch <= 0x2F || ch >= 0x3A && ch
                <= 0x40 || ch >= 0x5B && ch <= 0x60 || ch
                >= 0x7B && ch <= 0x7E;
    }

    private static boolean isSpecialMark(char ch) {
        return ch == "\002".charAt(0) || ch
                == "\003".charAt(0) || ch == MARKER.charAt(0);
    }

    /**
     * Returns the whole code point at index, one char or a surrogate pair, and stores the index of
     * the next code point in newIndex[0] when the array is given, so callers that walk with it
     * never split a pair.
     */
    private static String charStringAt(String string, int index, int newIndex[]) {
        int codePoint = string.codePointAt(index);
        int count = Character.charCount(codePoint);
        String charString = "";
        if (count == 1) {
            charString = String.valueOf(string.charAt(index));
        } else {
            charString = String.valueOf(Character.toChars(codePoint));
        }

        if (newIndex != null) {
            newIndex[0] = index + count;
        }
        return charString;
    }

    /**
     * Returns null for null or empty text. Each character's width is added to contentWidth; once
     * it reaches the measured width, a break index end is chosen, start..end is stored, and
     * scanning restarts at end + 1, so characters between the break and i are measured again on
     * the new line.
     */
    private ArrayList wrapText(String text) {
        ArrayList lines = null;
        if (text != null && !text.isEmpty()) {
            int measuredWidth = getMeasuredWidth();
            lines = new ArrayList();
            int len = text.length();
            int nextIndex[] = new int[1];
            int startIndex = 0;
            boolean mark = false;
            // Index of the last non-newline character seen, or -1 before any; it marks the end of
            // the run pending since startIndex.
            int lastTextCharIndex = -1;

            int contentWidth = 0;
            // Whether the line being built is indented: true for continuation lines once a marker
            // has been seen in the current paragraph.
            boolean startWithMark = false;
            int end = 0;
            for (int i = 0; i < len; ) {
                char ch = text.charAt(i);
                String c = charStringAt(text, i, nextIndex);
                int nextCharIndex = nextIndex[0];
                boolean last = nextCharIndex == len;
                if (ch == '\n') {
                    // Only the last newline of a run is handled; earlier ones are skipped, and the
                    // run length is read from the distance back to lastTextCharIndex.
                    if (last || text.charAt(nextCharIndex) != '\n') {
                        // The gap is the distance from lastTextCharIndex, the end of the
                        // previous text run. A lone newline right after text adds no blank line,
                        // unless a marker follows it while a mark is open.
                        int newLineCharGap = i - lastTextCharIndex;
                        // Traced by the code: for "ab", newline, "cd" the gap is 1, this branch
                        // sets it to 0 and, unless a mark is open and a marker follows, back to 1,
                        // so one blank line is added. Two newlines give gap 2, made 1 below; three
                        // give 3, made 2. A newline that ends the text gives 1 minus 1, so no
                        // blank line.
                        if (!last && newLineCharGap == 1) {
                            newLineCharGap = 0;

                            if (!mark || !isSpecialMark(text.charAt(nextCharIndex))) {
                                newLineCharGap++;
                            }
                        } else {
                            newLineCharGap -= 1;
                        }

                        // Stores the pending run only if text came after the previous break;
                        // lastTextCharIndex below startIndex means the run is empty, as after a
                        // wrap that already consumed it.
                        if (lastTextCharIndex != -1 && lastTextCharIndex >= startIndex) {
                            addLine(startIndex, lastTextCharIndex, lines, startWithMark);
                        }
                        for (int j = 0; j < newLineCharGap; j++) {
                            addBlankLine(lines);
                        }

                        // A newline ends the paragraph: width, mark and indentation all start
                        // fresh on the next line.
                        contentWidth = 0;
                        mark = false;
                        startWithMark = false;

                        i = nextCharIndex;
                        startIndex = nextCharIndex;
                        continue;
                    }
                    i = nextCharIndex;
                } else {
                    if (isSpecialMark(ch)) {
                        mark = true;// if mark next, the line must start with indent
                    }
                    int charWidth;
                    if (last) {
                        charWidth = measureLine(c, getPaint(), fontSpace, false);
                    } else {
                        charWidth = measureLine(c, getPaint(), fontSpace, true, text.charAt(nextCharIndex));
                    }

                    // Indented lines reserve the indent before their first character.
                    if (contentWidth == 0 && startWithMark) {
                        contentWidth += indent;
                    }
                    contentWidth += Math.ceil(charWidth);

                    boolean newPiece = false;
                    // The line overflows at character i, and the choice of end picks the break. An
                    // opening bracket moves to the next line. A closing bracket stays and pulls
                    // one following punctuation mark with it. Other punctuation stays on this
                    // line. A letter or digit sends its whole alphanumeric run to the next line
                    // when the run does not start the line.
                    // A first character wider than the line alone stays on it, as nothing moves back.
                    if (contentWidth >= measuredWidth && i > startIndex) {

                        if (isOpeningBracket(ch)) {
                            end = i - 1;
                        } else {
                            if (!last && isClosingBracket(ch)) {
                                char next = text.charAt(nextCharIndex);
                                if (isPunctuation(next) && !isOpeningBracket(next)) {
                                    end = nextCharIndex;
                                } else {
                                    end = nextCharIndex - 1;
                                }
                            } else if (isPunctuation(ch)) {
                                end = nextCharIndex - 1;
                            } else {
                                boolean alphanumeric = isAlphanumeric(ch);
                                int runStartIndex = -1;
                                if (alphanumeric) {
                                    // Walks back from i - 1 to the nearest non-alphanumeric
                                    // character; if the line so far is all alphanumeric,
                                    // runStartIndex stays -1. Example: "中 word" from startIndex 0
                                    // overflowing at 'r' (i 4): the space at 1 gives runStartIndex
                                    // 2, so end is 1 and "word" starts the next line.
                                    for (int j = i - 1; j >= startIndex; j--) {
                                        if (!isAlphanumeric(text.charAt(j))) {
                                            runStartIndex = j + 1;
                                            break;
                                        }
                                    }
                                }
                                if (alphanumeric && runStartIndex != -1 &&
                                        runStartIndex < i) {
                                    end = runStartIndex - 1;
                                } else {
                                    // Reached for ideographs and other non-punctuation, and for
                                    // letters whose run starts at i or fills the whole line: the
                                    // break goes before i, and an opening bracket just before i
                                    // moves down with it.
                                    if (isOpeningBracket(text.charAt(i - 1))) {
                                        end = i - 2;
                                    } else {
                                        end = i - 1;
                                    }
                                }
                            }
                        }

                        addLine(startIndex, end, lines, startWithMark);
                        // Restarting from the new line's first character may move i back, since
                        // contentWidth is rebuilt from there.
                        startIndex = end + 1;
                        i = startIndex;
                        contentWidth = 0;
                        newPiece = true;

                        // Continuation lines are indented once any marker has appeared since the
                        // last newline.
                        startWithMark = mark;
                    }

                    // The last text character seen; newline handling reads it as the end of the
                    // pending run.
                    lastTextCharIndex = nextCharIndex - 1;
                    // After a wrap at the last character, the rescan below adds the tail line.
                    if (last && !newPiece) {
                        // Adds the final line when the text ends without a newline.
                        if (startIndex < len) {
                            addLine(startIndex, lastTextCharIndex, lines, startWithMark);
                        }
                    }
                    // After a wrap, i already points at the new line start, so it is not advanced.
                    if (!newPiece) {
                        i = nextCharIndex;
                    }
                }
            }
        }
        return lines;
    }

    /**
     * Width in whole pixels as this view lays text out: each code point's width truncated to int,
     * markers as two text sizes, plus extraXSpace after non-alphanumeric characters. The final
     * character gets that space when includeLastChar is set, or, if alphanumeric, when
     * lastCharNext is given and is neither alphanumeric nor a space. Example: "中文" with fontSpace
     * 4 is w(中) + 4 + w(文), and 4 more with includeLastChar.
     */
    private int measureLine(String text, Paint paint, float extraXSpace, boolean includeLastChar,
                            char... lastCharNext) {
        if (text == null || text.equals("") || paint == null) {
            return 0;
        }

        int len = text.length();
        int nextIndex[] = new int[1];
        int width = 0;
        int next;
        for (int i = 0; i < len; i = next) {
            char ch = text.charAt(i);
            charStringAt(text, i, nextIndex);
            next = nextIndex[0];
            if (isSpecialMark(ch)) {
                width += (int) (paint.getTextSize() * 2);
            } else {
                width += (int) charWidth(paint, text, i, next);
            }
            int end = len - 1;
            if ((i != end || includeLastChar) && !isAlphanumeric(ch)) {
                width += extraXSpace;
            } else if (i == end && isAlphanumeric(ch)
                    && lastCharNext != null && lastCharNext.length > 0
                    && !isAlphanumeric(lastCharNext[0]) && lastCharNext[0] != ' ') {
                width += extraXSpace;// 英文 + ,.直接的留白
            }
        }

        return width;
    }

    private static boolean isOpeningBracket(char ch) {
        return ch == 0x201c /* “ */ || ch == 0x300a /* 《 */
                || ch == 0xff08 /* （ */ || ch == 0x3010 /* 【 */
                || ch == 0x28 /* ( */ || ch == 0x3c /* < */
                || ch == 0x5b /* [ */
                || ch == 0x7b /* { */ || ch == 0x3008 /* 〈 */
                || ch == 0x3014 /* 〔 */ || ch == 0xff3b /* ［ */
                || ch == 0x2018 /* ‘ */ || ch == 0xff5b /* ｛ */
                || ch == 0x300c /* 「 */ || ch == 0x300e /* 『 */
                || ch == 0x3016 /* 〖 */;
    }

    private static boolean isPunctuation(char ch) {
        return isAsciiPunct(ch) || isCjkPunct(ch);
    }

    private static boolean isClosingBracket(char ch) {
        return ch == 0x201d /* ” */ || ch == 0x300b /* 》 */
                || ch == 0xff09 /* ） */ || ch == 0x3011 /* 】 */
                || ch == 0x29 /* ) */ || ch == 0x3e /* > */
                || ch == 0x5d /* ] */ || ch == 0x7d /* } */;
    }

    private static boolean isEmphasisMark(char ch) {
        return ch == "\003".charAt(0);
    }

    /**
     * Width of the code point string[start..end). Characters of one group share the width measured
     * for the first member met, so later members skip measureText; anything outside the groups is
     * measured on every call. Example: once 'a' is measured, 'h' and 'J' return that same value.
     */
    private float charWidth(Paint paint, String string, int start, int end) {
        char ch = string.charAt(start);
        if (ch >= '0' && ch <= '9') {// 数字
            if (digitWidth == -1) {
                digitWidth = paint.measureText(string, start, end);
            }
            return digitWidth;
        } else if (ch >= 0x332d && ch <= 0xa63f /*中日韩表意文字*/
                || ch >= 0xf6c4 && ch <= 0xfaff) {// CJK
            if (cjkWidth == -1) {
                cjkWidth = paint.measureText(string, start, end);
            }
            return cjkWidth;
        } else if (ch >= 0xac00 && ch <= 0xd7a3) {//Hangul
            if (hangulWidth == -1) {
                hangulWidth = paint.measureText(string, start, end);
            }
            return hangulWidth;
        } else if (ch == 'a' || ch == 'h' || ch == 'n' || ch == 'u' || ch == 'F' || ch == 'J' || ch == 'L') {
            if (ahnuFJLWidth == -1) {
                ahnuFJLWidth = paint.measureText(string, start, end);
            }
            return ahnuFJLWidth;
        } else if (ch == 'c' || ch == 'e' || ch == 's') {
            if (cesWidth == -1) {
                cesWidth = paint.measureText(string, start, end);
            }
            return cesWidth;
        } else if (ch == 'b' || ch == 'd' || ch == 'g' || ch == 'o' || ch == 'p' || ch == 'q' || ch == 'E') {
            if (bdgopqEWidth == -1) {
                bdgopqEWidth = paint.measureText(string, start, end);
            }
            return bdgopqEWidth;
        } else if (ch == 'f') {
            if (fWidth == -1) {
                fWidth = paint.measureText(string, start, end);
            }
            return fWidth;
        } else if (ch == 'i' || ch == 'j' || ch == 'l') {
            if (ijlWidth == -1) {
                ijlWidth = paint.measureText(string, start, end);
            }
            return ijlWidth;
        } else if (ch == 'k' || ch == 'x' || ch == 'z') {
            if (kxzWidth == -1) {
                kxzWidth = paint.measureText(string, start, end);
            }
            return kxzWidth;
        } else if (ch == 'm' || ch == 'M' || ch == 'W') {
            if (mWidth == -1) {
                mWidth = paint.measureText(string, start, end);
            }
            return mWidth;
        } else if (ch == 'r' || ch == 't') {
            if (rtWidth == -1) {
                rtWidth = paint.measureText(string, start, end);
            }
            return rtWidth;
        } else if (ch == 'v' || ch == 'y') {
            if (vyWidth == -1) {
                vyWidth = paint.measureText(string, start, end);
            }
            return vyWidth;
        } else if (ch == 'w') {
            if (wWidth == -1) {
                wWidth = paint.measureText(string, start, end);
            }
            return wWidth;
        } else if (ch == 'A' || ch == 'C' || ch == 'P' || ch == 'U' || ch == 'V') {
            if (upperACPUVWidth == -1) {
                upperACPUVWidth = paint.measureText(string, start, end);
            }
            return upperACPUVWidth;
        } else if (ch == 'B' || ch == 'K' || ch == 'R' || ch == 'X') {
            if (upperBKRXWidth == -1) {
                upperBKRXWidth = paint.measureText(string, start, end);
            }
            return upperBKRXWidth;
        } else if (ch == 'D') {
            if (upperDWidth == -1) {
                upperDWidth = paint.measureText(string, start, end);
            }
            return upperDWidth;
        } else if (ch == 'G' || ch == 'O' || ch == 'Q') {
            if (upperGOQWidth == -1) {
                upperGOQWidth = paint.measureText(string, start, end);
            }
            return upperGOQWidth;
        } else if (ch == 'H' || ch == 'N') {
            if (upperHNWidth == -1) {
                upperHNWidth = paint.measureText(string, start, end);
            }
            return upperHNWidth;
        } else if (ch == 'I') {
            if (upperIWidth == -1) {
                upperIWidth = paint.measureText(string, start, end);
            }
            return upperIWidth;
        } else if (ch == 'S' || ch == 'T' || ch == 'Y' || ch == 'Z') {
            if (upperSTYZWidth == -1) {
                upperSTYZWidth = paint.measureText(string, start, end);
            }
            return upperSTYZWidth;
        }

        return paint.measureText(string, start, end);
    }

    /**
     * The emphasis paint draws in bold; the underline paint in the text's own colour.
     */
    public ShareTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bold copy of the text paint, used for characters after the emphasis marker.
        emphasisPaint = new Paint(getPaint());
        emphasisPaint.setFakeBoldText(true);
        underlinePaint = new Paint(getPaint());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn for empty text; the lines come from the last onMeasure.
        if (text != null && !text.equals("")) {
            drawLines(lines, text, canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each line is one line height; its text sits on the baseline below the top padding, and a
        // blank line is as high as a text line.
        lineHeight = getLineHeight();
        blankLineHeight = lineHeight;
        Paint.FontMetricsInt metrics = getPaint().getFontMetricsInt();
        topOffset = getPaddingTop() - metrics.ascent;
        underlineOffset = topOffset + metrics.descent;
        // Wraps against the width super.onMeasure just set, so the lines match this pass.
        ArrayList newLines = wrapText(text);
        // The list is refilled in place because onDraw reads the same field.
        lines.clear();
        if (newLines != null) {
            lines.addAll(newLines);
        }

        contentHeight = 0;
        for (Object object : lines) {
            LinePar linePar = (LinePar) object;
            if (linePar.blank) {
                contentHeight += blankLineHeight;
            } else {
                contentHeight += lineHeight;
            }
        }

        // Height is the sum of the line heights plus vertical padding; the width from super is
        // kept.
        setMeasuredDimension(getMeasuredWidth(), contentHeight + getPaddingBottom() + getPaddingTop());
    }

    /**
     * Read only during wrapping and drawing, so a change shows after the next measure pass;
     * nothing here requests one.
     */
    public void setFontSpace(float fontSpace) {
        this.fontSpace = fontSpace;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Kept as a plain String, which drops any spans, and the superclass gets that same string
        // as a normal buffer.
        this.text = text.toString();
        super.setText(this.text, BufferType.NORMAL);
    }

    /**
     * One wrapped line: text indices startIndex to endIndex inclusive, whether it is indented, and
     * how many gaps drawLines stretches; a blank entry holds no text and only advances y.
     */
    private static class LinePar {
        public int justifyCount;
        public int startIndex;
        public int endIndex;
        public boolean indented;
        public boolean blank;
    }
}
