package com.galvovex.shihuabao.common;

import com.galvovex.shihuabao.memberCenter.beans.Account;

/**
 * A message of the login and register screens (its type and text), and the nested events of the
 * account flow. It is the home screen's {@link MessageEvent} under another name: the events that
 * both post and read (LoginAuthorizeEvent, LoginInfoEvent) are MessageEvent's own.
 */
public class AccountEvent extends MessageEvent {

    public final int type;
    public final String message;

    public AccountEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    /** A user logged in or registered: the home screen's account event. */
    public static class LoginAccountEvent extends MessageEvent.AccountEvent {
        public LoginAccountEvent(Account account) {
            super(account);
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
