package com.galvovex.shihuabao.common;

import com.galvovex.shihuabao.memberCenter.beans.Account;

/**
 * A message of the login and register screens (its type and text), and the nested events of the
 * account flow.
 */
public class AccountEvent {

    public final int type;
    public final String message;

    public AccountEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    /** A user logged in or registered. */
    public static class LoginAccountEvent {
        public final Account account;

        public LoginAccountEvent(Account account) {
            this.account = account;
        }
    }

    /** A login finished, so pages that need the user are to reload. */
    public static class LoginAuthorizeEvent {
        public final boolean success;

        public LoginAuthorizeEvent(boolean success) {
            this.success = success;
        }
    }

    /** The page to load with the logged-in user's details. */
    public static class LoginInfoEvent {
        public final String url;

        public LoginInfoEvent(String url) {
            this.url = url;
        }
    }

    /** Closes the login screen behind a finished registration. */
    public static class LoginCloseEvent {
        public final boolean shouldFinish;

        public LoginCloseEvent(boolean shouldFinish) {
            this.shouldFinish = shouldFinish;
        }
    }

    /** A result of the SMS SDK: its event, result and data as the SDK gave them. */
    public static class SmsResultEvent {
        public final int event;
        public final int result;
        public final Object data;

        public SmsResultEvent(int event, int result, Object data) {
            this.event = event;
            this.result = result;
            this.data = data;
        }
    }
}
