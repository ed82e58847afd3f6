package com.galvovex.product.memberCenter.beans;

import com.google.gson.Gson;

/**
 * The logged-in user of the other version: the login answer's code and third-party flag, and the
 * member record inside it.
 */
public class Account {

    private String code;
    private boolean isThirdPartyLogin;
    private MemberEntity member;

    /** @return the account in the JSON text, or null when the text is not an account */
    public static Account objectFromData(String str) {
        try {
            return new Gson().fromJson(str, Account.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getCode() {
        return code;
    }

    public boolean getIsThirdPartyLogin() {
        return isThirdPartyLogin;
    }

    public MemberEntity getMember() {
        return member;
    }

    public static class MemberEntity {
        private String uid;
        private String userid;
        private String username;
        private String nickname;
        private String phone;
        private String head;

        public MemberEntity() {
        }

        /** A member record made from an account that keeps these at its top. */
        public MemberEntity(String uid, String userid, String nickname, String head) {
            this.uid = uid;
            this.userid = userid;
            this.username = nickname;
            this.nickname = nickname;
            this.head = head;
        }

        public String getUid() {
            return uid;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getHead() {
            return head;
        }
    }
}
