/*
 * Input filter for name fields. It drops a whole insertion if it contains any character from the
 * speChat symbol set, or if it is a lone backslash. It also trims insertions so that the weighted
 * length stays within maxLen, counting characters below 128 as 1 and all others as 2. Spanned
 * input passes untouched.
 */
package com.zenrevo.welcome.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilterName implements InputFilter {
    // 特殊符号
    private static final String speChat = "[/#?!~^*;:”|%$(){}=#<>,+‘&¥€£•\"\']";
    private int maxLen = 30;

    public InputFilterName() {

    }

    public InputFilterName(int length) {

        this.maxLen = length;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // 带格式的输入原样返回
        if (source instanceof Spanned) {
            return source;
        }


        // 创建Pattern匹配特殊符号的正则表达式
        Pattern pattern = Pattern.compile(speChat);
        Matcher matcher = pattern.matcher(source.toString());
        // 如果有特殊符号则过滤
        if (matcher.find()) {
            return "";
        }

        if (source.equals("\\")) {
            return "";
        }

        // 限制输入文本不超过最大支持量（非ASCII字符按2计）
        int len = 0;
        // Weighs the whole current text, including any range being replaced. The loop stops as
        // soon as len exceeds maxLen, since only the bound matters.
        for (int i = 0; (len <= maxLen) && (i < dest.length()); i++) {
            char c = dest.charAt(i);
            if (c < 128) {
                len += 1;
            } else {
                len += 2;
            }
        }

        if (len > maxLen) {
            return "";
        }

        int i;
        // Continues from the text's weight. The loop ends one index past the first character that
        // pushes len over maxLen.
        for (i = 0; (len <= maxLen) && (i < source.length()); i++) {
            char c = source.charAt(i);
            if (c < 128) {
                len += 1;
            } else {
                len += 2;
            }
        }

        // Backs off that overflowing character. For example, with maxLen 30, text weight 29 and
        // source "ab": len reaches 31 at i=2, so keep=1 and only "a" is inserted.
        int keep = i;
        if (i > 0) {
            if (len > maxLen) {
                keep--;
            }
        }

        // An empty source, such as a deletion, returns null so the change is applied as is.
        if (source.length() > 0) {
            return source.subSequence(0, keep);
        } else {
            return null;
        }
    }
}
