package lib.app;

import android.content.Context;

public class PackageUtil {

    /**
     * The app as the ad server knows it: {package name}.
     */
    public static String[] getProductInfo(final Context context) {
        return new String[] {context.getPackageName()};
    }
}
