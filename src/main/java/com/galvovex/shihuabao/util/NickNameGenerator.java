package com.galvovex.shihuabao.util;

import java.util.regex.Pattern;

/**
 * The phone number is the login name: checks its form and makes the default nick name of a new
 * account from it.
 */
public class NickNameGenerator {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * @return true for an 11-digit mainland mobile number starting with 1
     */
    public static boolean isValid(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * @return the number with its middle four digits hidden, e.g. 138****5678; other text as it is
     */
    public static String generate(String phone) {
        if (!isValid(phone)) {
            return phone;
        }
        String p = phone.trim();
        return p.substring(0, 3) + "****" + p.substring(7);
    }
}
