/* Stand-in for xtom.frame's XtomImageTask: one image to load into an ImageView, from a URL or a local file path; written for this project. */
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
    final String path;
    final Size maxSize;

    public XtomImageTask(ImageView imageView, URL url, Object context) {
        this(imageView, url, null, null);
    }

    public XtomImageTask(ImageView imageView, URL url, Object tag, Size maxSize) {
        this.imageView = imageView;
        this.url = url;
        this.path = null;
        this.maxSize = maxSize;
    }

    public XtomImageTask(ImageView imageView, String path, Object tag, Size maxSize) {
        this.imageView = imageView;
        this.url = null;
        this.path = path;
        this.maxSize = maxSize;
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void failed() {
        Log.w("XtomImageTask", "image load failed: " + (url != null ? url : path));
    }

    public URL getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
