package com.galvovex.shihuabao.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String checks and parsing used across the screens.
 */
public class StringUtil {

    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#].[^\\s]*$", Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }

    public static boolean isUrl(String s) {
        return s != null && URL.matcher(s.trim()).matches();
    }

    public static boolean isValidUrl(String s) {
        return isUrl(s);
    }

    /** Collapses runs of white space (titles from the server may carry line breaks). */
    public static String formatTitle(String title) {
        return title == null ? "" : title.replaceAll("\\s+", " ").trim();
    }

    /** Text of a description without HTML tags and entities of white space. */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    /** The query parameters of a URL. */
    public static HashMap<String, String> parseParams(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    public static HashMap<String, String> parseUrlParams(String url) {
        return parseParams(url);
    }

    /**
     * Splits text into sentences at the given delimiter pattern, or at line breaks and sentence
     * ends when it is null; blank pieces are left out.
     */
    public static List<String> splitToList(String text, String regex) {
        List<String> list = new ArrayList<String>();
        if (text == null) {
            return list;
        }
        String pattern = regex != null ? regex : "(?<=[。！？!?；;])|\\n";
        for (String part : text.split(pattern)) {
            if (part.trim().length() > 0) {
                list.add(part.trim());
            }
        }
        return list;
    }
}
