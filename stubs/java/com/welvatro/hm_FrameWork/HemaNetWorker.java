/*
 * Stand-in for the hm_FrameWork's HemaNetWorker, written for this project. Runs a task off the main
 * thread: POSTs its params to its URL, parses the JSON reply and reports on the main thread. A reply
 * "token invalid" is answered by a silent login (the subclass's getAutoLoginTask) and the request is
 * sent once more with the new token.
 */
package com.welvatro.hm_FrameWork;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import xtom.frame.XtomObject;

public abstract class HemaNetWorker extends XtomObject {
	/** error_code of a reply to a token that is no live session. */
	public static final int TOKEN_INVALID = 200;
	/** failedType: no answer from the server, or one that could not be read. */
	public static final int FAILED_HTTP = 1;

	protected Context mContext;
	private HemaNetTaskExecuteListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HemaNetWorker(Context context) {
		mContext = context;
	}

	public void setOnTaskExecuteListener(HemaNetTaskExecuteListener listener) {
		this.listener = listener;
	}

	/** The login task built from the saved credentials, or null when there are none. */
	protected abstract HemaNetTask getAutoLoginTask();

	/** Keeps the user of a successful silent login and gives its new token. */
	protected abstract String onAutoLoginSuccess(HemaBaseResult loginResult);

	public void executeTask(final HemaNetTask task) {
		if (listener != null)
			listener.onPreExecute(this, task);
		new Thread() {
			@Override
			public void run() {
				HemaBaseResult result = null, loginResult = null;
				try {
					result = request(task);
					if (!result.isSuccess() && result.getError_code() == TOKEN_INVALID
							&& task.getParams().containsKey("token")) {
						HemaNetTask login = getAutoLoginTask();
						if (login != null) {
							loginResult = request(login);
							if (loginResult.isSuccess()) {
								task.getParams().put("token", onAutoLoginSuccess(loginResult));
								result = request(task);
								loginResult = null;
							}
						}
					}
				} catch (Exception e) {
					log_w("request failed: " + e);
					result = null;
				}
				deliver(task, result, loginResult);
			}
		}.start();
	}

	private void deliver(final HemaNetTask task, final HemaBaseResult result, final HemaBaseResult loginResult) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null)
					return;
				listener.onPostExecute(HemaNetWorker.this, task);
				if (result == null)
					listener.onExecuteFailed(HemaNetWorker.this, task, FAILED_HTTP);
				else if (loginResult != null) {
					if (!listener.onAutoLoginFailed(HemaNetWorker.this, task, 0, loginResult))
						listener.onServerFailed(HemaNetWorker.this, task, result);
				} else if (result.isSuccess())
					listener.onServerSuccess(HemaNetWorker.this, task, result);
				else
					listener.onServerFailed(HemaNetWorker.this, task, result);
			}
		});
	}

	private HemaBaseResult request(HemaNetTask task) throws Exception {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : task.getParams().entrySet()) {
			if (body.length() > 0)
				body.append('&');
			body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		String url = task.getHttpInformation().getUrlPath();
		log_i(url + "?" + body);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				reply.write(buffer, 0, n);
			in.close();
			return task.parseResult(new JSONObject(reply.toString("UTF-8")));
		} finally {
			conn.disconnect();
		}
	}
}
