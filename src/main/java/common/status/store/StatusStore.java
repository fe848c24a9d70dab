package common.status.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The download status of each ad, by its tag: 0 none, 1 downloading, 3 downloaded (whether it
 * was installed since is AdInstaller's to tell).
 */
public class StatusStore {

    private final SharedPreferences prefs;

    public StatusStore(final Context context) {
        prefs = context.getSharedPreferences("adstatus", Context.MODE_PRIVATE);
    }

    public int getStatus(final String tag) {
        return prefs.getInt(tag, 0);
    }

    public void setStatus(final String tag, final int status) {
        prefs.edit().putInt(tag, status).apply();
    }
}
