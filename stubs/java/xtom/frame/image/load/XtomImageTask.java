/* Stand-in for xtom.frame's XtomImageTask: one image to load into an ImageView from a URL; written for this project. */
package xtom.frame.image.load;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import java.net.URL;

public class XtomImageTask {

    public static class Size {
        final int width;
        final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final ImageView imageView;
    private final URL url;

    public XtomImageTask(ImageView imageView, URL url, Object context) {
        this(imageView, url, null, null);
    }

    public XtomImageTask(ImageView imageView, URL url, Object tag, Size maxSize) {
        this.imageView = imageView;
        this.url = url;
    }

    public XtomImageTask(ImageView imageView, String path, Object tag, Size maxSize) {
        this.imageView = imageView;
        this.url = null;
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void failed() {
        Log.w("XtomImageTask", "image load failed: " + url);
    }

    public URL getUrl() {
        return url;
    }
}
