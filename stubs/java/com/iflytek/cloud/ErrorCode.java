// Stand-in for the iFlytek MSC SDK's com.iflytek.cloud.ErrorCode: result codes.
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;
    /** startSpeaking was given no text. */
    public static final int ERROR_TEXT_EMPTY = 10118;
}
