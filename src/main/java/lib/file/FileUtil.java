package lib.file;

import android.os.Environment;

public class FileUtil {

    /**
     * The folder the SDK keeps its files under (cache, downloads), ending with '/'.
     */
    public static String basePath = Environment.getExternalStorageDirectory().getPath() + "/";

    public static boolean isStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
