/*
 * Serves e-paper data through one lazily created instance. Loads of papers and layouts are passed
 * to EpaperDataManager, with adapt turning its onFail into the onFailure of this package's
 * callback. loadUserPermission fetches a user's permissions and parses them with
 * UserPaperPermission.objectFromData. It stores each parsed result under the user id, replacing
 * any earlier one. getFreeReadDate only reads that map, so it returns an empty string for a user
 * until one load has succeeded.
 */
package com.galvovex.product.digital.service;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.epaperhistory.bean.UserPaperPermission;
import com.galvovex.shihuabao.core.network.http.HttpClient;
import com.galvovex.shihuabao.digital.data.EpaperDataManager;
import com.galvovex.shihuabao.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.shihuabao.digital.epaperhistory.bean.EPaperResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The other version's e-paper service: the papers and issues come from {@link EpaperDataManager}
 * (one paper list for both versions), the users' read permissions from api/getUserPaperPermission.
 * The permission loaded last for a user is kept for {@link #getFreeReadDate}.
 */
public class EpaperService {
    private static EpaperService instance;
    /**
     * Keyed by user id. Entries are written in loadUserPermission's success callback and read in
     * getFreeReadDate.
     */
    private final Map<String, UserPaperPermission> permissions = new HashMap<String, UserPaperPermission>();

    /**
     * synchronized so that two first callers at the same time cannot create two instances.
     */
    public static synchronized EpaperService getInstance() {
        if (instance == null) {
            instance = new EpaperService();
        }
        return instance;
    }

    public EPaperResponse getCachedPapers() {
        return EpaperDataManager.getInstance().getPaperResponse();
    }

    public void loadPapers(RequestCallback<EPaperResponse> callback) {
        EpaperDataManager.getInstance().loadPapers(adapt(callback));
    }

    public void loadLayouts(String paperId, String date, RequestCallback<EPaperLayoutResponse> callback) {
        EpaperDataManager.getInstance().loadLayouts(paperId, date, adapt(callback));
    }

    public void loadUserPermission(final String userId, final RequestCallback<UserPaperPermission> callback) {
        ReaderApplication app = ReaderApplication.getInstance();
        // The sid string resource is appended unchanged as the last part of the query.
        String url = app.serverUrl + "getUserPaperPermission?userId=" + userId + "&" + app.getString(R.string.sid);
        HttpClient.getInstance().request(url, new com.galvovex.shihuabao.digital.callback.RequestCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String result) {
                UserPaperPermission permission = UserPaperPermission.objectFromData(result);
                // An answer that does not parse leaves any stored permission for this user in
                // place, and reports onFailure with null.
                if (permission == null) {
                    callback.onFailure(null);
                    return;
                }
                permissions.put(userId, permission);
                callback.onSuccess(permission);
            }

            @Override
            public void onFail(String error) {
                // The error text is dropped, so callers learn only that the load failed, never
                // why.
                callback.onFailure(null);
            }
        });
    }

    /**
     * @return the date on which logging in was made enough for user userId to read paper
     * paperCode's issues of year, from the user's permission loaded last; "" when there is none
     */
    public String getFreeReadDate(String userId, String paperCode, String year) {
        UserPaperPermission permission = permissions.get(userId);
        if (permission != null && permission.freeReads != null) {
            for (UserPaperPermission.FreeRead free : permission.freeReads) {
                // An entry with a null paperCode never matches, and the first matching entry wins.
                // Example: freeReads holds one entry with paperCode A, year 2020 and a null date;
                // a call for A and 2020 returns an empty string.
                if (free.paperCode != null && free.paperCode.equals(paperCode) && year.equals(free.year)) {
                    return free.date == null ? "" : free.date;
                }
            }
        }
        return "";
    }

    private static <T> com.galvovex.shihuabao.digital.callback.RequestCallback<T> adapt(final RequestCallback<T> callback) {
        return new com.galvovex.shihuabao.digital.callback.RequestCallback<T>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(T result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(T error) {
                // The failure value is passed on unchanged, typed as the same T as a success.
                callback.onFailure(error);
            }
        };
    }
}
