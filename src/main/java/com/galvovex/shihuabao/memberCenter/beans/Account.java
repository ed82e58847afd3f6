package com.galvovex.shihuabao.memberCenter.beans;

import com.google.gson.Gson;

/**
 * The logged-in user as the server returns it and the cache keeps it (JSON under "login"); it
 * carries the other version's member record too, so both versions' screens read one account.
 */
public class Account extends com.galvovex.product.memberCenter.beans.Account {

    private boolean success;
    private String msg;
    private int uid;
    private String nickName;
    private int scores;
    private boolean firstRegister;
    public String inviteCode;
    private String faceUrl;
    public String userID;

    public static Account objectFromData(String str) {
        return new Gson().fromJson(str, Account.class);
    }

    public static String objectToString(Account account) {
        return new Gson().toJson(account);
    }

    /** The other version's member record, made from this account's own uid, userID, nickName and face. */
    @Override
    public MemberEntity getMember() {
        return new MemberEntity(String.valueOf(uid), userID == null ? String.valueOf(uid) : userID, nickName, faceUrl);
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public boolean isIsThirdPartyLogin() {
        return getIsThirdPartyLogin();
    }

    public boolean isFirstRegister() {
        return firstRegister;
    }
}
