package com.ads.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.veldalio.book.ReaderJobsTest.assertButtonsShowWords;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.a.receiver.StateChangeReceiver;
import com.ads.detail.AdDetailOpener;
import com.ads.net.AdService;
import com.ads.popup.AdDialog;
import com.app.install.AdInfo;
import com.app.install.Notice;
import com.veldalio.book.Text;
import com.zaocan.yysp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import lib.file.FileUtil;

/**
 * The SDK's jobs as the reader calls them, against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdJobsTest extends AdTestBase {

    @Test
    public void registrationStoresTheIdAndRetriesOffline() throws Exception {
        // With the server away, registration yields 0, so the next call against the live server
        // registers and gets a positive id.
        AdService.baseUrl = "http://127.0.0.1:9/";
        assertEquals(0, AdManager.getUserId(app));
        AdService.baseUrl = url();
        final long id = AdManager.getUserId(app);
        assertTrue(id > 0);
        // A repeated call returns the id stored under "userid" instead of registering again.
        assertEquals(id, AdManager.getUserId(app));
        assertEquals(id, prefs.getLong("userid", 0));
    }

    @Test
    public void bannerShowsTheCacheThenTheServerListRotatesAndOpens() throws Exception {
        // Seeds the cache, in AdWallLoader's own encoding, with one ad titled "cached".
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(AdWallLoader.encode("{\"dateline\":1,\"ads\":[{\"adId\":9,\"title\":\"cached\",\"enabled\":1,\"points\":1}]}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        AdManager.showBannerAd(reader, null, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // With no read time the banner stays hidden even though a list is cached.
        assertEquals(View.GONE, reader.findViewById(R.id.adwall_ll_container).getVisibility());

        // After 60 of read time and with the server away, a new reader falls back to the cached
        // list.
        AdManager.addReadTime(app, 60);
        AdService.baseUrl = "http://127.0.0.1:9/";
        final Activity offline = newReader();
        AdManager.showBannerAd(offline, null, null);
        waitFor(() -> "cached".contentEquals(((TextView) offline.findViewById(R.id.adwall_tv_title)).getText()));

        // With the cache gone, the server list is fetched and the first callback runs once it
        // arrives.
        assertTrue(cache.delete());
        AdService.baseUrl = url();
        final boolean[] refreshed = {false};
        AdManager.showBannerAd(reader, () -> refreshed[0] = true, null);
        final TextView title = reader.findViewById(R.id.adwall_tv_title);
        waitFor(() -> "示例天气".contentEquals(title.getText()));
        assertTrue(refreshed[0]);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.adwall_ll_container).getVisibility());
        // Fifteen seconds of looper time rotate the banner to the next server ad.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals("示例游戏", title.getText().toString());

        // A tap on the banner announces the download with a toast, and the installer starts once
        // the file is complete.
        reader.findViewById(R.id.adwall_ll_container).performClick();
        assertEquals("开始下载：示例游戏", ShadowToast.getTextOfLatestToast());
        waitFor(() -> installerStarted());
    }

    @Test
    public void bannerCloseRemovesAdsForTheDaysOrOpensTheCoinWall() throws Exception {
        AdManager.addReadTime(app, 60);
        AdManager.showBannerAd(reader, null, null);
        // With no coins, the close button's prompt leads on confirm to the coin wall, an AdDialog.
        reader.findViewById(R.id.adwall_ib_close).performClick();
        assertButtonsShowWords(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_prompt_confirm).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AdDialog);

        // 35 coins cover the 30-coin, 3-day removal: confirming leaves 5, and the banner is hidden
        // by its next rotation.
        AdManager.addCoins(app, 35);
        reader.findViewById(R.id.adwall_ib_close).performClick();
        final Dialog remove = ShadowDialog.getLatestDialog();
        assertEquals("仅需30积分即可去除广告3天，下载试用免费精品应用获取积分！",
                ((TextView) remove.findViewById(R.id.ad_prompt_text)).getText().toString());
        remove.findViewById(R.id.ad_prompt_confirm).performClick();
        assertTrue(AdManager.isAdRemoved(app));
        assertEquals(5, coins());
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.GONE, reader.findViewById(R.id.adwall_ll_container).getVisibility());

        // Moving the removal time back three days ends the removal, so a new reader shows the
        // banner again.
        prefs.putLong("lastremovetime", System.currentTimeMillis() - 3 * DAY);
        final Activity later = newReader();
        AdManager.showBannerAd(later, null, null);
        assertFalse(AdManager.isAdRemoved(app));
        waitFor(() -> later.findViewById(R.id.adwall_ll_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void exitDialogShowsAnAdAndAnswersItsButtons() throws Exception {
        loadServerList();
        final StringBuilder said = new StringBuilder();
        final NativeAdCallback callback = new NativeAdCallback() {
            public void onPositiveClick() {
            }

            public void onPositiveClickView(final View view) {
                said.append("yes ");
            }

            public void onNegativeClick() {
                said.append("back ");
            }

            public void onNegativeClickView(final View view) {
                said.append("no ");
            }
        };
        AdManager.showNativeAd(reader, callback, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first showing, before any read time, hides the ad container and the row holding the
        // negative button; close dismisses the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_native_container).getVisibility());
        assertEquals(View.GONE, ((View) dialog.findViewById(R.id.ad_native_negative).getParent()).getVisibility());
        dialog.findViewById(R.id.ad_native_close).performClick();
        assertFalse(dialog.isShowing());

        AdManager.addReadTime(app, 60);
        AdManager.showNativeAd(reader, callback, 2);
        dialog = ShadowDialog.getLatestDialog();
        // After 60 of read time the ad shows, with a trial reward of 10, 15 or 20 coins.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ad_native_container).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.ad_native_trial)).getText().toString().matches("试用\\+(10|15|20)积分"));
        // Negative button, cancel and positive button, in this order, must log no, back, yes, and
        // the positive click also closes the dialog.
        dialog.findViewById(R.id.ad_native_negative).performClick();
        AdManager.showNativeAd(reader, callback, 1);
        ShadowDialog.getLatestDialog().cancel();
        AdManager.showNativeAd(reader, callback, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_native_positive).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("no back yes ", said.toString());
    }

    @Test
    public void coinsForOpeningTheAppAndRunningAdApps() throws Exception {
        // coins earned before the first-login reward stay: the reward adds to them
        AdManager.addCoins(app, 20);
        AdManager.addReadTime(app, 60);
        // The first open adds 50 on top of the 20 already earned.
        AdManager.onAppOpen(app);
        assertEquals(70, coins());
        assertEquals("首次登录获得50个积分", toastMessage());
        // A second open the same day pays nothing; with the last reward moved back a day, the next
        // open pays 10.
        AdManager.onAppOpen(app);
        assertEquals(70, coins());
        prefs.putLong("lastcoinsaddtime", System.currentTimeMillis() - DAY);
        AdManager.onAppOpen(app);
        assertEquals(80, coins());
        // All three opens are counted, whether rewarded or not.
        assertEquals(3, prefs.getInt("opentimes", 0));

        // With com.example.two installed, the coin wall lists three ads and shows the balance of
        // 80.
        installApp("com.example.two", 5, null);
        AdManager.showCoinDialog(reader);
        final Dialog wall = ShadowDialog.getLatestDialog();
        final GridView list = wall.findViewById(R.id.ad_wall_list);
        assertButtonsShowWords(wall.getWindow().getDecorView());
        waitFor(() -> list.getCount() == 3);
        assertEquals("您当前的积分：80", ((TextView) wall.findViewById(R.id.ad_wall_coins)).getText().toString());
        // Tapping the first item launches that package and pays 20 for running it; a second tap
        // the same day pays nothing.
        list.performItemClick(null, 0, 0);
        assertEquals("com.example.two", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(100, coins());
        assertEquals("每天运行获得20个积分", toastMessage());
        list.performItemClick(null, 0, 0);
        assertEquals(100, coins());
    }

    @Test
    public void chaptersUnlockInBatchesForCoins() {
        // Chapters 1 and 2 cost nothing; chapter 3 takes 10 of the 15 coins.
        AdManager.addCoins(app, 15);
        AdManager.checkChapterUnlock(reader, "1");
        AdManager.checkChapterUnlock(reader, "2");
        assertEquals(15, coins());
        AdManager.checkChapterUnlock(reader, "3");
        assertEquals(5, coins());
        // Chapter 4 is covered by the same payment, so the 5 coins left only trigger the low-coin
        // warning.
        AdManager.checkChapterUnlock(reader, "4");
        final Dialog low = ShadowDialog.getLatestDialog();
        assertButtonsShowWords(low.getWindow().getDecorView());
        assertEquals("积分快用完啦！下载试用免费精品应用获取积分，立即获取积分？",
                ((TextView) low.findViewById(R.id.ad_prompt_text)).getText().toString());
        low.findViewById(R.id.ad_prompt_confirm).performClick();

        // Chapter 5 needs another 10 that 5 coins cannot pay, so a new prompt offers two more
        // chapters for 10.
        AdManager.checkChapterUnlock(reader, "5");
        final Dialog none = ShadowDialog.getLatestDialog();
        assertNotSame(low, none);
        assertButtonsShowWords(none.getWindow().getDecorView());
        assertTrue(((TextView) none.findViewById(R.id.ad_prompt_text)).getText().toString().startsWith("仅需10积分即可续读2章"));
        // A chapter already paid for is never charged again.
        AdManager.checkChapterUnlock(reader, "3");
        assertEquals(5, coins());
        AdManager.addCoins(app, 10);
        // With 15 coins, chapter 5 takes 10 and also covers 6, and no new dialog appears.
        AdManager.checkChapterUnlock(reader, "5");
        AdManager.checkChapterUnlock(reader, "6");
        assertEquals(5, coins());
        assertSame(none, ShadowDialog.getLatestDialog());
        // Cancelling the unlock prompt finishes the reader.
        none.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void buyPromptAfterTheOpensThenTakesTheCoinsOnce() {
        // In admode 2 the buy prompt appears only from the third open; after two opens nothing is
        // shown.
        prefs.putInt("admode", 2);
        AdManager.onAppOpen(app);
        AdManager.onAppOpen(app);
        AdManager.checkCoinPrompt(reader, null);
        assertNull(ShadowDialog.getLatestDialog());
        AdManager.onAppOpen(app);
        AdManager.checkCoinPrompt(reader, null);
        final Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) buy.findViewById(R.id.ad_prompt_text)).getText().toString().startsWith("仅需50积分即可永久免费使用"));
        // Cancelling the buy prompt finishes the reader as well.
        buy.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(reader.isFinishing());

        // With 60 coins the purchase takes 50 once; a second reader neither charges again nor
        // shows a new dialog.
        AdManager.addCoins(app, 60);
        AdManager.checkCoinPrompt(newReader(), null);
        AdManager.checkCoinPrompt(newReader(), null);
        assertEquals(10, coins());
        assertSame(buy, ShadowDialog.getLatestDialog());
    }

    @Test
    public void eyeProtectReminder() throws Exception {
        loadServerList();
        AdManager.startEyeProtectTimer(reader);
        // The reminder appears after exactly 1800 s of looper time, not a second earlier.
        ShadowLooper.idleMainLooper(1799, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, first.findViewById(R.id.ad_eye_container).getVisibility());
        assertButtonsShowWords(first.getWindow().getDecorView());
        // Closing the reminder rearms it for another 1800 s.
        first.findViewById(R.id.ad_eye_close).performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(1800, TimeUnit.SECONDS);
        final Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        // Confirming ends the reminders instead: an hour later no new dialog has appeared.
        second.findViewById(R.id.ad_eye_confirm).performClick();
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(3600, TimeUnit.SECONDS);
        assertSame(second, ShadowDialog.getLatestDialog());
        AdManager.stopEyeProtectTimer();
    }

    @Test
    public void pushNoticeOnceADayAndItsTap() throws Exception {
        // chapter 1 opened in the reader sends the inform: the alarm
        Robolectric.buildActivity(Text.class, new Intent().putExtra("filenum", 1)).setup();
        final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The chapter's inform arrives asynchronously, so the alarm is awaited.
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        final ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        final Intent alarm = shadowOf(first.operation).getSavedIntent();
        final ShadowNotificationManager notices = shadowOf(app.getSystemService(NotificationManager.class));
        // The alarm's broadcast posts one notice and records lastpushtime; sent again the same
        // day, it posts nothing and leaves the time unchanged.
        app.sendBroadcast(alarm);
        waitFor(() -> notices.size() == 1);
        waitForReport("PushNotifyThread");
        final long pushed = prefs.getLong("lastpushtime", 0);
        app.sendBroadcast(alarm);
        // The pause gives a second notice time to appear before the count is checked.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, notices.size());
        assertEquals(pushed, prefs.getLong("lastpushtime", 0));

        // chapter 2 opened: its inform replaces the alarm, and the notice's tap still works
        Robolectric.buildActivity(Text.class, new Intent().putExtra("filenum", 2)).setup();
        // Chapter 2's inform replaces the first alarm instead of adding one.
        waitFor(() -> alarms.getScheduledAlarms().stream().noneMatch(a -> a == first));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // The tap intent carries the Notice under "adinfo"; rewritten as type url it opens the
        // page, and as type apk it downloads and installs the file.
        final Intent tap = shadowOf(notices.getAllNotifications().get(0).contentIntent).getSavedIntent();
        final Notice notice = (Notice) tap.getSerializableExtra("adinfo");
        notice.type = "url";
        notice.info.url = url() + "files/notice.html";
        app.sendBroadcast(new Intent(tap).putExtra("adinfo", notice));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Uri.parse(notice.info.url), shadowOf(app).getNextStartedActivity().getData());
        notice.type = "apk";
        notice.info.url = url() + "files/app1.apk";
        app.sendBroadcast(new Intent(tap).putExtra("adinfo", notice));
        waitFor(() -> installerStarted());
    }

    @Test
    public void installsOfDownloadedAdsAreTrackedAndRemovalsReset() throws Exception {
        AdManager.onAppOpen(app);
        final AdInfo one = loadServerList().stream().filter(ad -> ad.adId == 1).findFirst().get();
        // Opening ad 1's detail downloads its APK, and once the installer starts the ad's status
        // is 3.
        AdDetailOpener.create(reader, one, false).open();
        waitFor(() -> installerStarted());
        assertEquals(3, AdManager.getChapterStatus(app, "ad1"));

        // Installing the package from that file, through a replacing removal and then an add,
        // moves the status to 4 and broadcasts the change.
        installApp("com.example.one", 2, FileUtil.basePath + "Download/app1.apk");
        // as an update does: the old version goes first
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.one")).putExtra(Intent.EXTRA_REPLACING, true));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.one")));
        ShadowLooper.idleMainLooper();
        assertEquals(4, AdManager.getChapterStatus(app, "ad1"));
        waitForReport("AdwallPostThread");
        final Intent changed = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> StateChangeReceiver.ACTION_STATE_CHANGED.equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(4, ((AdInfo) changed.getSerializableExtra("ad")).status);

        // For a package unrelated to any ad, the test's own add broadcast is the only new intent,
        // so no state change is sent.
        final int sent = shadowOf(app).getBroadcastIntents().size();
        installApp("com.other", 1, null);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other")));
        ShadowLooper.idleMainLooper();
        assertEquals(sent + 1, shadowOf(app).getBroadcastIntents().size());

        // A plain removal, without EXTRA_REPLACING, resets the status to 0.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.one")));
        ShadowLooper.idleMainLooper();
        assertEquals(0, AdManager.getChapterStatus(app, "ad1"));
    }

    @Test
    public void serverListIsCachedEncodedWhenNewer() throws Exception {
        // With no cache, the first request reports three ads as loaded and none as updated, and
        // writes the list encoded so "dateline" is not readable in the file.
        final Recorder first = new Recorder();
        AdManager.requestAd(app, first);
        waitFor(() -> first.loaded != null && cache.length() > 0);
        assertEquals(0, first.updated.size());
        assertEquals(3, first.loaded.size());
        final String text = new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8);
        assertFalse(text.contains("dateline"));
        assertTrue(AdWallLoader.decode(text).contains("1734480000"));

        // A second request reports the three ads as updated and never calls loaded, checked after
        // a one-second wait.
        final Recorder second = new Recorder();
        AdManager.requestAd(app, second);
        waitFor(() -> second.updated != null);
        assertEquals(3, second.updated.size());
        Thread.sleep(1000);
        assertNull(second.loaded);
    }
}
