package lib.app;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtil {

    /**
     * The app as the ad server knows it: {package name, version name}.
     */
    public static String[] getProductInfo(final Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new String[] {context.getPackageName(), version};
    }
}
