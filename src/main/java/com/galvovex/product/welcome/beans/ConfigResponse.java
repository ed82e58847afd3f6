package com.galvovex.product.welcome.beans;

import com.galvovex.product.bean.sugar.FontType;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.List;

/**
 * The site configuration (getConfig) as the other version reads it: start cover, comment rules,
 * theme colour and the fonts on offer.
 */
public class ConfigResponse {

    /** start cover: 0 picture, 1 web page */
    private int pageType;
    private String picUrlBig;
    private String picUrlMiddle;
    private String picSmall;
    private String pageUrl;
    private String themeColor;
    private Discuss discuss;
    private SiteConfig siteConfig;

    /** @return the config, or null when the text is not a config */
    public static ConfigResponse objectFromData(String str) {
        return fromData(str, ConfigResponse.class);
    }

    /** @return str read as a type, or null when the text is not one */
    protected static <T> T fromData(String str, Class<T> type) {
        try {
            return new Gson().fromJson(str, type);
        } catch (JsonParseException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    public int getPageType() {
        return pageType;
    }

    public String getPicUrlBig() {
        return picUrlBig;
    }

    public String getPicUrlMiddle() {
        return picUrlMiddle;
    }

    public String getPicSmall() {
        return picSmall;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public Discuss getDiscuss() {
        return discuss;
    }

    public SiteConfig getSiteConfig() {
        return siteConfig;
    }

    /** Comment rules. */
    public static class Discuss {
        /** "2": comments appear only after review */
        private String auditType;
        private boolean showAnonymous;
        private boolean showPic;
        private String defaultIcon;

        public String getAuditType() {
            return auditType;
        }

        public boolean isShowAnonymous() {
            return showAnonymous;
        }

        public boolean isShowPic() {
            return showPic;
        }

        public String getDefaultIcon() {
            return defaultIcon;
        }
    }

    public static class SiteConfig {
        private Font font;

        public Font getFont() {
            return font;
        }
    }

    public static class Font {
        private List<FontType> list;

        public List<FontType> getList() {
            return list;
        }
    }

    /** The start-up ad article, handed to the detail screen. */
    public static class ArticleEntity implements Serializable {
        private int fileId;
        private int articleType;

        public int getFileId() {
            return fileId;
        }

        public int getArticleType() {
            return articleType;
        }
    }
}
