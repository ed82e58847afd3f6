package com.galvovex.product.memberCenter.event;

import com.galvovex.product.memberCenter.beans.Account;

/**
 * The EventBus events of the member screens.
 */
public class MemberEvents {

    /** A user logged in (also restored from the cache at start). */
    public static class LoginEvent {
        public final Account account;

        public LoginEvent(Account account) {
            this.account = account;
        }
    }

    public static class LogoutEvent {
    }

    /** The red dots of the member menus changed. */
    public static class RedDocEvent {
    }

    /** The user asked for the offline download of the columns. */
    public static class DownloadEvent {
    }

    /** The drawer is to be locked (false) or unlocked (true). */
    public static class DrawerRefreshEvent {
        public final boolean enabled;

        public DrawerRefreshEvent(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /** The list of a column is to scroll back to its top. */
    public static class ListToTopEvent {
        public final int columnId;

        public ListToTopEvent(int columnId) {
            this.columnId = columnId;
        }
    }

    /** An article was praised on its detail page. */
    public static class DetailPraiseEvent {
        public final int fileId;

        public DetailPraiseEvent(int fileId) {
            this.fileId = fileId;
        }
    }

    /** A result of the SMS SDK: its event, result and data as the SDK gave them. */
    public static class SmsCallbackEvent {
        public final int event;
        public final int result;
        public final Object data;

        public SmsCallbackEvent(int event, int result, Object data) {
            this.event = event;
            this.result = result;
            this.data = data;
        }
    }

    /** A form check or request outcome of a member form, with its message. */
    public static class FormMessageEvent {
        public final int code;
        public final String message;

        public FormMessageEvent(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /** The answer to a password change. */
    public static class PasswordResultEvent {
        public final boolean success;
        public final String message;

        public PasswordResultEvent(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }
}
