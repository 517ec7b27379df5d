package com.welvatro.zqfy.push;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;

import org.json.JSONObject;

/**
 * Hands the push binding and pushed notices on to the open screens.
 */
public class FyPushReceiver extends PushMessageReceiver {

	/** A successful binding gives the push user id, which is saved as the device id. */
	@Override
	public void onBind(Context context, int errorCode, String userId, String channelId) {
		if (errorCode == 0)
			context.sendBroadcast(new Intent("com.welvatro.push.userId").putExtra("userId", userId));
	}

	/** A pushed notice: its custom content {"keytype":"1"|"2"} marks that kind unread. */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		try {
			String keytype = new JSONObject(customContentString).getString("keytype");
			PushUtils.savemsgreadflag(context, true, keytype);
		} catch (Exception e) {
			return;
		}
		context.sendBroadcast(new Intent("com.welvatro.push.msg"));
	}
}
