/*
 * Shows a horizontal progress dialog that cannot be cancelled. A background thread then downloads
 * the file at android_update_url into zqfy.apk, in the external cache directory or, when there is
 * none, the internal one. Finally it opens the package installer on that file. The thread touches
 * the dialog and the toast only through handler, which posts to the main looper.
 */
package com.welvatro.zqfy;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welvatro.zqfy.model.SysInitInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version named by android_update_url, with its progress shown, and hands the
 * file to the package installer.
 */
public class FyUpGrade {
	private Context mContext;
	private Handler handler = new Handler(Looper.getMainLooper());

	public FyUpGrade(Context context) {
		mContext = context;
	}

	public void upGrade(final SysInitInfo info) {
		final ProgressDialog dialog = new ProgressDialog(mContext);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载新版本");
		dialog.setCancelable(false);
		dialog.show();
		final File file = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir()
				: mContext.getCacheDir(), "zqfy.apk");
		new Thread() {
			@Override
			public void run() {
				boolean done = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(info.getAndroid_update_url()).openConnection();
					conn.setConnectTimeout(10000);
					// getContentLength gives -1 when the server sends no length; the bar then
					// stays at 0 for the whole download.
					final int length = conn.getContentLength();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int total = 0;
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
						total += n;
						// Percent done, e.g. 50000 of 200000 bytes gives 25.
						final int progress = length > 0 ? total * 100 / length : 0;
						handler.post(new Runnable() {
							public void run() {
								dialog.setProgress(progress);
							}
						});
					}
					out.close();
					in.close();
					done = true;
				} catch (Exception e) {
					// A partly written file is removed. done stays false, so the toast is shown
					// instead of the installer.
					file.delete();
				}
				final boolean ok = done;
				handler.post(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (!ok) {
							Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						// Lets startActivity work when mContext is not an activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mContext.startActivity(intent);
					}
				});
			}
		}.start();
	}
}
