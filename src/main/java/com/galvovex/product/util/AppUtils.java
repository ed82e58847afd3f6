package com.galvovex.product.util;

import android.content.Context;

import com.galvovex.product.R;
import com.igexin.sdk.PushManager;

import java.security.MessageDigest;
import java.util.regex.Pattern;

/**
 * Device id, the keys built from it, phone-number checks and the request signature.
 */
public class AppUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** @return the program's device id: the push client id, which its login and register send as deviceID */
    public static String getDeviceId(Context context) {
        return PushManager.getInstance().getClientid(context);
    }

    /** @return the key the subscription requests identify this device with */
    public static String getSessionKey(Context context) {
        return getDeviceId(context);
    }

    /** @return the cache key of this device's subscribed column list */
    public static String getCacheKey(Context context) {
        return "subscribe_columns_" + getDeviceId(context);
    }

    /** @return true for an 11-digit mainland mobile number */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    /** @return a phone number used as a user name with its middle four digits hidden; other names as they are */
    public static String formatUserName(String name) {
        if (name == null) return "";
        if (isPhoneNumber(name)) return name.substring(0, 3) + "****" + name.substring(7);
        return name;
    }

    /** @return the day or night weather icon of the server, or "" when there is no icon code */
    public static String getWeatherIconUrl(Context context, boolean isDay, String icon) {
        if (icon == null || icon.trim().length() == 0) return "";
        return context.getString(R.string.app_global_address) + "weather/icon/"
                + (isDay ? "day" : "night") + "/" + icon.trim() + ".png";
    }

    /** @return the lowercase hex MD5 of the UTF-8 text: the signature of the event requests */
    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
