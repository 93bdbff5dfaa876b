/*
 * String helpers: a display-width count that weighs CJK and related characters as two columns and
 * any other char as one, null/empty and blank checks, an http/https prefix test, an MD5 hex
 * digest, and removal of newlines at either end. The methods are static and share no state;
 * getDisplayLength and stripTrailingNewline use isEmpty so that null passes through them.
 */
package xyz.bribeto.note.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    /**
     * Counts UTF-16 chars, not code points, so each half of a surrogate pair is looked up on its
     * own; for example "ab中" gives 1 + 1 + 2 = 4.
     */
    public static int getDisplayLength(String s){
        if(isEmpty(s)){
            return 0;
        }
        int displayLength=0;
        for(int i=0;i<s.length();i++){
            displayLength+=isCjkChar(s.charAt(i))?2:1;
        }
        return displayLength;
    }

    /**
     * Besides ideographs, this also matches CJK punctuation, half/full-width forms and the general
     * punctuation block, so a character such as an em dash counts as two columns.
     */
    private static boolean isCjkChar(char c) {
        Character.UnicodeBlock block=Character.UnicodeBlock.of(c);
        return     block== Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
        || block== Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
        || block== Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
        || block== Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
        || block== Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
        || block== Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
        || block== Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    public static boolean isEmpty(String s){
        return s==null||s.length()==0;
    }

    public static boolean isBlank(String s){
        // trim() only removes chars up to U+0020, so a string that is exactly one zero-width space
        // is checked separately; a longer run of them is not treated as blank.
        return s==null || s.trim().length() == 0 || "\u200B".equals(s);
    }

    public static boolean isUrl(String url){
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * md5 摘要
     */
    public static String md5(String inputString){
        //声明加密后的字符串
        String encodeStr="";
        //如果输入的字符串为null，这设置为空字符串
        if(inputString==null){
            inputString="";
        }
        MessageDigest md;
        try {
            //获取MessageDigest对象，参数为MD5字符串，表示返回实现指定摘要算法MD5的MessageDigest对象
            md = MessageDigest.getInstance("MD5");
            //update(byte[])使用指定的byte数组对摘要进行最后更新
            //digest()通过执行诸如填充之类的最终操作完成哈希计算
            md.update(inputString.getBytes());
            // The 16 digest bytes are signed; each is shifted into 0..255 and padded to two hex
            // digits, giving 32 lowercase hex characters, e.g. byte -1 becomes 255 and then "ff",
            // and byte 10 becomes "0a".
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                //toHexString()返回一个无符号整数参数的字符串表示形式，参数为16进制
                buf.append(Integer.toHexString(i));
            }
            encodeStr = buf.toString();
        }catch (NoSuchAlgorithmException e) {
            //如果指定了不存在的摘要算法，会抛出此异常
        }
        // Stays the empty string if MD5 is unavailable.
        return encodeStr;
    }

    public static String stripTrailingNewline(String s) {
        // Removes a single trailing "\n" or zero-width space only, so "a\n\n" becomes "a\n".
        return (isEmpty(s) || (!s.endsWith("\n") && !s.endsWith("\u200B"))) ? s : s.substring(0, s.length() - 1);
    }

    public static String stripLeadingNewlines(String s) {
        int idx = 0;
        // s must be non-null; only '\n' is skipped, not '\r', so "\n\nab" becomes "ab".
        while ((idx < s.length()) && (('\n') == s.charAt(idx))) {
            idx++;
        }
        return s.substring(idx);
    }

}
