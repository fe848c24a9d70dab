/*
 * Provides what the ad tests share. setUp points AdService at a local Python server, mounts
 * external storage, moves FileUtil.basePath and FileProvider's roots to this test's folder, fixes
 * the cache file path, initialises AdWallView settings and builds a reader activity. The helpers
 * read coins and the latest toast, and register fake packages in the shadow package manager.
 * Others poll the main looper until the SDK's background work has reported back, failing the test
 * after ten seconds.
 */
package com.ads.scheduler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ads.net.AdService;
import com.app.install.AdInfo;
import com.zaocan.yysp.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import common.util.Preferences;
import lib.file.FileUtil;

/**
 * What the SDK's tests share: the stand-in ad server (stubs/server.py on a free port, started
 * once), the device as the app finds it after its start, and waiting for the SDK's threads.
 */
abstract class AdTestBase {

    /**
     * The server's URL, null until the first url() call; it is static, so one server process
     * serves every test in the JVM.
     */
    private static String standIn;

    static final long DAY = 24 * 3600 * 1000L;
    /**
     * Reassigned in every setUp, since the storage folder and FileUtil.basePath change per test.
     */
    static File cache;
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preference store the SDK reads, named "ad".
     */
    final Preferences prefs = new Preferences(app, "ad");
    Activity reader;

    @Before
    public void setUp() throws Exception {
        // Set first, so every request made during the test goes to the local server.
        AdService.baseUrl = url();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric gives each test another storage folder; FileProvider keeps the first it saw.
        FileUtil.basePath = Environment.getExternalStorageDirectory() + "/";
        // Clearing FileProvider's static map of roots makes its next lookup build them from this
        // test's folder.
        final Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        cache = new File(FileUtil.basePath + "Cache/FileCache/adwallcache");
        AdWallView.initSettings(app);
        reader = newReader();
    }

    /** An activity holding the banner views the reader's layout holds. */
    static Activity newReader() {
        // The container starts GONE. Its four children carry the ids the SDK looks up for the
        // icon, title, description and close button.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LinearLayout banner = new LinearLayout(activity);
        banner.setId(R.id.adwall_ll_container);
        banner.setVisibility(View.GONE);
        final View[] views = {new ImageView(activity), new TextView(activity), new TextView(activity), new ImageButton(activity)};
        final int[] ids = {R.id.adwall_iv_icon, R.id.adwall_tv_title, R.id.adwall_tv_desc, R.id.adwall_ib_close};
        for (int i = 0; i < views.length; i++) {
            views[i].setId(ids[i]);
            banner.addView(views[i]);
        }
        activity.setContentView(banner);
        return activity;
    }

    int coins() {
        // 0 when no coins were ever stored.
        return prefs.getInt("coins", 0);
    }

    static String toastMessage() {
        // The SDK's toasts use a custom view, so the text comes from its ad_toast_message child;
        // this throws if no toast was shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.ad_toast_message)).getText().toString();
    }

    /** Fetches the server's list into the cache, as the app's start does; returns it. */
    ArrayList<AdInfo> loadServerList() throws Exception {
        // Done when onLoaded has fired and the cache file has content; length() is 0 while the
        // file does not exist.
        final Recorder recorder = new Recorder();
        AdManager.requestAd(app, recorder);
        waitFor(() -> recorder.loaded != null && cache.length() > 0);
        return recorder.loaded;
    }

    /**
     * Registers a package with the given version and apk path (null allowed) as both source dirs,
     * plus a launcher activity named name + ".Main", so lookups of launchable apps find it. The
     * PackageInfo is returned for passing to InstallHandler.
     */
    PackageInfo installApp(final String name, final int versionCode, final String apk) throws Exception {
        final PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk;
        shadowOf(app.getPackageManager()).installPackage(info);
        final ComponentName main = new ComponentName(name, name + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        return info;
    }

    /** Whether the next activity started is the system installer (then takes it). */
    boolean installerStarted() {
        final Intent next = shadowOf(app).peekNextStartedActivity();
        // getNextStartedActivity consumes the intent only after peek found one, whatever its type
        // turns out to be.
        return next != null && "application/vnd.android.package-archive".equals(shadowOf(app).getNextStartedActivity().getType());
    }

    static class Recorder implements AdWallCallback {
        /**
         * volatile because the SDK may call back on its own thread while waitFor polls on the test
         * thread.
         */
        volatile ArrayList<AdInfo> updated, loaded;

        @Override
        public void onLoaded(final ArrayList ads) {
            loaded = ads;
        }

        @Override
        public void onUpdated(final ArrayList cacheAds) {
            updated = cacheAds;
        }
    }

    static synchronized String url() throws IOException {
        if (standIn == null) {
            // Port 0 lets the OS choose a port, and the script's first stdout line must carry the
            // URL, taken from its first "http" onward. stderr is dropped, and a shutdown hook ends
            // the process when the JVM exits.
            final Process server = new ProcessBuilder("python3", "stubs/server.py", "--port", "0")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            final String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            standIn = line.substring(line.indexOf("http"));
        }
        return standIn;
    }

    /** Waits for the report that the SDK's thread (tag: its class) logs when the server answered 1. */
    static void waitForReport(final String tag) throws InterruptedException {
        // Matches any log line under the tag that ends in "success".
        waitFor(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.endsWith("success")));
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        final long end = System.currentTimeMillis() + 10000;
        boolean met;
        // The condition is tested before each idle, every 20 ms, and once more at the deadline,
        // with posted main-thread callbacks running during idle(). A false final result fails the
        // test through assertTrue.
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(met);
    }
}
