/*
 * Static string helpers: a 3-second double-click guard shared by all callers, a check for XML
 * special characters, escaping to entities, and a file-existence test.
 */
package com.zenrevo.welcome.util;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    private static final long CLICK_TIME = 3000;
    private static long lastClickTime;

    /**
     * Returns true for any call within 3000 ms of the last accepted call, without moving that
     * mark. For example, calls accepted at 0 ms are followed by rejections at 1000 ms and 2999 ms,
     * and the next acceptance at 3000 ms. A gap of zero or less, such as a clock set back, counts
     * as accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < CLICK_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 检查名称中是否含有XMPP特殊字符（&amp; &lt; &gt; ' "）
     *
     * @param src 名称
     * @return 是否含有特殊字符
     */
    public static boolean containSpecialCharacterOfXMPP(String src) {

        // Matches any of & < > ' ", the same set that filterXMLString escapes.
        String pattern = "[&<>\\'\"]";

        Pattern p = Pattern.compile(pattern);

        Matcher m = p.matcher(src);

        return m.find();
    }

    /**
     * 转义
     *
     * @param string 需要被转义的字符串
     * @return 转义处理完毕的字符串
     */
    public static String filterXMLString(String string) {
        // Null gives an empty string rather than the text "null".
        if (string == null) {
            return "";
        }

        int len = string.length();
        StringBuilder buf = new StringBuilder(len);
        char ch = 0;

        // Each special character is replaced by its entity and every other character is copied, so
        // "a<b" becomes "a&lt;b".
        for (int i = 0; i < len; i++) {
            ch = string.charAt(i);
            switch (ch) {
                case '&':
                    buf.append("&amp;");
                    break;
                case '<':
                    buf.append("&lt;");
                    break;
                case '>':
                    buf.append("&gt;");
                    break;
                case '\"':
                    buf.append("&quot;");
                    break;
                case '\'':
                    buf.append("&apos;");
                    break;
                default:
                    buf.append(ch);
            }
        }
        return buf.toString();
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileIsExists(String fileName) {
        // A null name makes the File constructor throw; that is caught here and reported as false.
        try {
            File f = new File(fileName);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
