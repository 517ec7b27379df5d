/* Stand-in for xtom.frame's XtomImageCache: downloaded images as files under cacheDir/images; written for this project. */
package xtom.frame.image.cache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XtomImageCache {
    private static XtomImageCache instance;

    private final File dir;

    private XtomImageCache(File dir) {
        this.dir = dir;
    }

    public static synchronized XtomImageCache getInstance(Context context) {
        File dir = new File(context.getCacheDir(), "images");
        if (instance == null || !instance.dir.equals(dir))
            instance = new XtomImageCache(dir);
        return instance;
    }

    /** The cached file for this URL, or null when there is none. */
    public File get(String url) {
        File file = new File(dir, fileName(url));
        return file.isFile() ? file : null;
    }

    public void save(String url, byte[] data) {
        File tmp = null;
        try {
            dir.mkdirs();
            // Written to a temporary file first so a half-written image is never seen by get().
            tmp = File.createTempFile("img", ".tmp", dir);
            try (OutputStream out = new FileOutputStream(tmp)) {
                out.write(data);
            }
            if (!tmp.renameTo(new File(dir, fileName(url))))
                throw new IOException("rename failed");
        } catch (IOException e) {
            Log.w("XtomImageCache", "cannot cache " + url, e);
            if (tmp != null)
                tmp.delete();
        }
    }

    public void deleteCache() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files)
                file.delete();
        }
    }

    private static String fileName(String url) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
