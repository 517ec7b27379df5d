/* Stand-in for xtom.frame's XtomImageWorker: loads XtomImageTasks from the file cache or downloads them on a background thread; written for this project. */
package xtom.frame.image.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import xtom.frame.XtomConfig;
import xtom.frame.image.cache.XtomImageCache;

public class XtomImageWorker {
    private static final String TAG = "XtomImageWorker";
    private static final int TIMEOUT_MS = 10000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public XtomImageWorker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void loadImage(final XtomImageTask task) {
        final URL url = task.getUrl();
        XtomImageCache cache = XtomImageCache.getInstance(context);
        File file = cache.get(url.toString());
        if (file != null && file.isFile()) {
            Bitmap bitmap = decodeFile(file);
            if (bitmap != null) {
                task.setBitmap(bitmap);
                return;
            }
        }
        if (XtomConfig.IMAGELOAD_ONLYWIFI && !isWifi()) {
            Log.i(TAG, "not on Wi-Fi, skipped " + url);
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                byte[] data = download(url);
                cache.save(url.toString(), data);
                bitmap = decode(data);
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "download failed: " + url, e);
            }
            final Bitmap result = bitmap;
            mainHandler.post(() -> {
                if (result != null)
                    task.setBitmap(result);
                else
                    task.failed();
            });
        }, TAG).start();
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static byte[] download(URL url) throws IOException {
        URLConnection conn = url.openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            if (conn instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) conn).getResponseCode();
                if (code != HttpURLConnection.HTTP_OK)
                    throw new IOException("HTTP " + code);
            }
            try (InputStream in = conn.getInputStream()) {
                return readAll(in);
            }
        } finally {
            if (conn instanceof HttpURLConnection)
                ((HttpURLConnection) conn).disconnect();
        }
    }

    private static Bitmap decodeFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            return decode(readAll(in));
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + file, e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Bitmap decode(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}
