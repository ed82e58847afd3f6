package com.galvovex.shihuabao.common;

import com.galvovex.shihuabao.memberCenter.beans.Account;

/**
 * The EventBus events of the home screen: login and logout, points, and list commands.
 */
public class MessageEvent {

    /** A user has logged in. */
    public static class AccountEvent {
        public final Account account;

        public AccountEvent(Account account) {
            this.account = account;
        }
    }

    public static class LogoutEvent {
        public final String message;

        public LogoutEvent(String message) {
            this.message = message;
        }
    }

    /** Points changed: addScore is added when positive, totalScore replaces when not negative. */
    public static class ScoreEvent {
        public final int addScore;
        public final int totalScore;

        public ScoreEvent(int addScore, int totalScore) {
            this.addScore = addScore;
            this.totalScore = totalScore;
        }
    }

    /** Login for a page that needs the user (points mall): success tells whether it worked. */
    public static class LoginAuthorizeEvent {
        public final boolean success;

        public LoginAuthorizeEvent(boolean success) {
            this.success = success;
        }
    }

    /** A page address to load once the user has logged in. */
    public static class LoginInfoEvent {
        public final String url;

        public LoginInfoEvent(String url) {
            this.url = url;
        }
    }

    /** Scroll the list of the column to the top. */
    public static class ColumnTopEvent {
        public final boolean message;
        public final String columnId;

        public ColumnTopEvent(boolean message, String columnId) {
            this.message = message;
            this.columnId = columnId;
        }
    }
}
