package lib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class PackageUtils {

    /**
     * Hands the APK at path to the system installer, through the app's FileProvider (authority
     * "<package>.files").
     */
    public static void installApk(final Context context, final String path) {
        final Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(path));
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
