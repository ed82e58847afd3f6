package com.galvovex.product.digital.epaperhistory.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * What a user may read of the e-papers (api/getUserPaperPermission): the paid subscriptions and
 * the years in which logging in is enough to read a paper.
 */
public class UserPaperPermission {
    public List<Permission> permissions;
    public List<FreeRead> freeReads;

    public static UserPaperPermission objectFromData(String str) {
        try {
            return new Gson().fromJson(str, UserPaperPermission.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A paid subscription of a paper, from startDate to endDate (yyyyMMdd, both included). */
    public static class Permission {
        public String paperCode;
        public String paperName;
        public String startDate;
        public String endDate;
    }

    /** Free reading of paper paperCode's issues of year for logged-in users, granted on date. */
    public static class FreeRead {
        public String paperCode;
        public String year;
        public String date;
    }
}
