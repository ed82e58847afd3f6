package com.galvovex.shihuabao.welcome.beans;

import java.io.Serializable;

/**
 * The site configuration (getConfig) as the program reads it: the newest app version and its
 * download, and the start-up ad; besides what the other version reads.
 */
public class ConfigResponse extends com.galvovex.product.welcome.beans.ConfigResponse {

    private String androidVer;
    private String androidUrl;
    private String androidDes;
    /** 1: the new version must be installed */
    private int forceUpdate;

    /** @return the config, or null when the text is missing or not a config */
    public static ConfigResponse objectFromData(String str) {
        return fromData(str, ConfigResponse.class);
    }

    public String getAndroidVer() {
        return androidVer;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getAndroidDes() {
        return androidDes;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    /** A start-up ad (the config's "adv" list): type 0 an ad page, type 4 a link; contentUrl is its page. */
    public static class AdvEntity implements Serializable {
        private int advID;
        private int type;
        private String title;
        private String imgUrl;
        private String contentUrl;

        public int getAdvID() {
            return advID;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getContentUrl() {
            return contentUrl;
        }
    }
}
