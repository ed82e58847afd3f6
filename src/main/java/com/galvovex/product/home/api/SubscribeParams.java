/*
 * Builds the form fields of the subscribe and cancel requests; the subscribe set is the cancel set
 * plus location and nickname.
 */
package com.galvovex.product.home.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Form parameters of the topicSub and topicSubCancel requests.
 */
public class SubscribeParams {

    public static Map<String, String> buildSubscribeParams(String siteId, int columnId, String latitude,
            String longitude, String address, String uid, String nickName, String deviceId) {
        // Starting from the cancel fields keeps siteID, cid, uid and deviceID identical in both
        // requests; lat, lon, location and nickName are added on top.
        Map<String, String> params = buildUnsubscribeParams(siteId, columnId, uid, deviceId);
        params.put("lat", latitude);
        params.put("lon", longitude);
        params.put("location", address);
        params.put("nickName", nickName);
        return params;
    }

    public static Map<String, String> buildUnsubscribeParams(String siteId, int columnId, String uid, String deviceId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("siteID", siteId);
        // The column id goes out as decimal text, e.g. 12 becomes "12".
        params.put("cid", String.valueOf(columnId));
        params.put("uid", uid);
        params.put("deviceID", deviceId);
        return params;
    }
}
