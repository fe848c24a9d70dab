package common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import lib.http.HttpUtil;

public class BitmapLoader {

    /**
     * Downloads and decodes an image; null when the url can't be read or decoded. Blocks: call it
     * off the UI thread.
     */
    public static Bitmap load(final String url) {
        try (InputStream in = HttpUtil.openStream(url)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
