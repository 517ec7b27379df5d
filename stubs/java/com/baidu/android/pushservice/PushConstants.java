// Plain stand-in for Baidu's PushConstants, written for this project.
package com.baidu.android.pushservice;

public final class PushConstants {
    /** Broadcast of a service answer; extra "method" names the call, e.g. "bind". */
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    /** Broadcast of a pushed message, with extras "message" and "custom_content". */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final int LOGIN_TYPE_API_KEY = 0;

    static final String EXTRA_METHOD = "method";
    static final String EXTRA_ERROR_CODE = "error_code";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    static final String METHOD_BIND = "bind";

    private PushConstants() {
    }
}
