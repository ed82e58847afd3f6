package com.galvovex.product;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.welcome.beans.ConfigResponse;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.shihuabao.core.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The other version's view of the Application: server addresses, site, login flags, settings and
 * the loaded config. The program's Application (com.galvovex.shihuabao.ReaderApplication) extends
 * it, so both versions' screens find their members on the one running Application.
 */
public class ReaderApplication extends Application {

    private static ReaderApplication instance;

    public static Context applicationContext;
    public static int siteId = 1;
    public static String appId = "1";
    public static String siteKey = "1";
    public static String cityName = "";
    /** Whether a user is logged in: set by the program's login and logout, read by both versions' screens. */
    public boolean isLogins = false;

    /** the news server's API address (string resource app_global_address) */
    public String serverUrl;
    public String apiUrl;
    public String apiBaseUrl;
    public String baseUrl;
    /** web page and share addresses: the server address without its "api/" part */
    public String webUrl;
    public String shareBaseUrl;
    public String articleShareUrl;
    public String qaShareUrl;
    public String subscribeShareUrl;

    public String accessToken = "";
    public String token = "";
    public String deviceId = "";
    public String userOtherId = "";
    public String appVersion = "";

    /** the site config, null until it has loaded */
    public ConfigResponse configResponse;
    public ConfigResponse config;

    public ArrayList<Column> subscribeColumn = new ArrayList<Column>();
    public List<Column> subscribedColumns = subscribeColumn;
    public boolean columnChanged;

    public boolean isNightMode;
    /** reports member tasks (reading, sharing...) for points */
    public TaskSubmitUtil taskSubmitUtil = new TaskSubmitUtil();
    public LocationInfo location = new LocationInfo();

    /** one set of image settings, read under the names the screens use */
    public ImageSettings settings = new ImageSettings();
    public ImageSettings networkConfig = settings;
    public ImageSettings appConfig = settings;
    public ImageSettings configParams = settings;
    public ImageSettings imageSettings = settings;
    public ImageSettings appSettings = settings;

    public static ReaderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        serverUrl = getString(R.string.app_global_address);
        apiUrl = serverUrl;
        apiBaseUrl = serverUrl;
        baseUrl = serverUrl;
        String webRoot = serverUrl.replace("api/", "");
        webUrl = webRoot + "news_detail";
        articleShareUrl = webRoot + "news_detail";
        shareBaseUrl = webRoot + "share";
        qaShareUrl = webRoot + "qa_detail";
        subscribeShareUrl = webRoot + "subscribe_detail";
        deviceId = AppUtils.getDeviceId(this);
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception ignored) {
            // no version known
        }
    }

    /** @return the program's logged-in account (cached under "login" by its login), or null */
    public Account getAccountInfo() {
        String str = CacheManager.get(this).getAsString("login");
        return str == null || str.trim().isEmpty() ? null : com.galvovex.shihuabao.memberCenter.beans.Account.objectFromData(str);
    }

    /** @return the logged-in user's id, the user token of the campaign requests; "" for a guest */
    public String getUserToken() {
        Account account = isLogins ? getAccountInfo() : null;
        return account == null ? "" : account.getMember().getUserid();
    }

    public Account getAccount() {
        return getAccountInfo();
    }

    /** @return the theme colour from the site config, or the app's theme_color */
    public int getThemeColor() {
        if (configResponse != null && configResponse.getThemeColor() != null) {
            try {
                return Color.parseColor(configResponse.getThemeColor());
            } catch (IllegalArgumentException ignored) {
                // not a colour: fall back
            }
        }
        return getResources().getColor(R.color.theme_color);
    }

    public int getThemeConfig() {
        return getThemeColor();
    }

    /** Lays the night-mode mask over the whole window of activity. */
    public void addNightMask(Activity activity, View mask) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (mask.getParent() == null) {
            decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Whether and when list images load. */
    public static class ImageSettings {
        public boolean noImageMode;
        public boolean isNoImageMode;
        public boolean noPicMode;
        public boolean limitImageLoading;
        public boolean imageSaveMode;
        public boolean onlyLoadImagesOnWifi;
        public boolean isWifi;
        public boolean isWifiConnected;
        public boolean wifiOnly;
        public boolean canLoadImage;
        public boolean isLoadImage;
        public boolean loadImages;
        /** list rows put their picture on the left */
        public boolean imageLeft;
    }

    /** The last known place of the device. */
    public static class LocationInfo {
        private double latitude;
        private double longitude;
        private String address = "";

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getAddress() {
            return address;
        }
    }
}
