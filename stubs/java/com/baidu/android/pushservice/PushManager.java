// Plain stand-in for Baidu's PushManager, written for this project.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/** Binds the app to a push service that reaches no server: the ids are made on the device. */
public final class PushManager {
    /** Error code of a bind with a missing api key or an unknown login type. */
    private static final int ERROR_BIND_FAILED = 30602;

    private PushManager() {
    }

    /**
     * Answers with a broadcast ACTION_RECEIVE to the app's own package, method "bind". On
     * success error_code is 0 and user_id and channel_id carry ids made once per install and
     * kept in SharedPreferences "pushservice"; on failure error_code is 30602 and there are no
     * ids.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        Intent intent = new Intent(PushConstants.ACTION_RECEIVE)
                .setPackage(context.getPackageName())
                .putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
        if (loginType != PushConstants.LOGIN_TYPE_API_KEY || apiKey == null || apiKey.isEmpty()) {
            intent.putExtra(PushConstants.EXTRA_ERROR_CODE, ERROR_BIND_FAILED);
        } else {
            SharedPreferences prefs = context.getSharedPreferences("pushservice",
                    Context.MODE_PRIVATE);
            intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0)
                    .putExtra(PushConstants.EXTRA_USER_ID, id(prefs, PushConstants.EXTRA_USER_ID))
                    .putExtra(PushConstants.EXTRA_CHANNEL_ID,
                            id(prefs, PushConstants.EXTRA_CHANNEL_ID));
        }
        context.sendBroadcast(intent);
    }

    private static String id(SharedPreferences prefs, String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
