/*
 * Converts HTML to plain text for display.
 */
package com.galvovex.product.util;

import android.text.Html;

/**
 * HTML 文本工具。
 */
public class HtmlUtils {

    /**
     * 去掉标签与实体，得到纯文本；段落间的空行合并，首尾空白去掉。null 返回 ""。
     */
    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        String text = Html.fromHtml(html).toString();
        // Runs of blank lines collapse to one newline, e.g. "a\n\n\nb" becomes "a\nb".
        return text.replaceAll("\\n\\s*\\n+", "\n").trim();
    }
}
