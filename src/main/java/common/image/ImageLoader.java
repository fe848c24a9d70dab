package common.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    private static final Map<String, Bitmap> cache = new HashMap<>();

    /**
     * Shows the image at url in the view: at once when it was loaded before, else from a
     * background thread, set through the parent's UI queue unless the view was given another url
     * meanwhile.
     */
    public static void load(final String url, final ImageView view, final View parent) {
        view.setTag(url);
        synchronized (cache) {
            if (cache.containsKey(url)) {
                view.setImageBitmap(cache.get(url));
                return;
            }
        }
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapLoader.load(url);
                if (bitmap != null) {
                    synchronized (cache) {
                        cache.put(url, bitmap);
                    }
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }.start();
    }
}
