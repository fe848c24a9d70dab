/*
 * Checks the ad SDK's rules one at a time by calling AdManager, AdWallView, AdWallLoader,
 * AdRecord, AdInstaller and InstallHandler directly. Each test then reads the outcome from the
 * "ad" preferences through coins(), from AdRecord, or from the latest dialog, the cache file or
 * the sent broadcasts. Every test relies on AdTestBase.setUp having initialised the ad settings
 * and built a reader activity with banner views. Time rules are driven either by rewriting stored
 * timestamps or by advancing the main looper's clock.
 */
package com.ads.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.a.receiver.StateChangeReceiver;
import com.ads.install.AdRecord;
import com.app.install.AdInfo;
import com.app.install.AdInstaller;
import com.app.install.InstallHandler;
import com.zaocan.yysp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import lib.file.DigestUtil;
import lib.file.FileUtil;

/**
 * The rules the jobs rest on: coins, unlocking, removal, the buy timer, daily rewards, ad
 * selection, the cache and install matching.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest extends AdTestBase {

    @Test
    public void unlockingCostsOneBatchAtATime() {
        // Three chapters to a batch and 25 coins: the two paid batches leave 25 - 10 - 10 = 5,
        // which is short of the 10 that chapter 10 needs. So chapter 10 stays locked, nine
        // chapters are recorded and the prompt shows the price.
        prefs.putInt("chapternumread", 3);
        AdManager.addCoins(app, 25);
        for (int chapter = 1; chapter <= 10; chapter++) {
            AdManager.checkChapterUnlock(reader, String.valueOf(chapter));
        }
        // 1-3 free, 4 and 7 paid 10 each, 8-9 free in the third batch, 10 wants coins
        assertEquals(5, coins());
        assertEquals(9, new AdRecord(app).getCount());
        assertFalse(new AdRecord(app).isUnlocked("10"));
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ad_prompt_text)).getText().toString()
                .startsWith("仅需10积分即可续读3章"));
        // With admode 2 the same call unlocks chapter 10 although the balance is still 5.
        prefs.putInt("admode", 2);
        AdManager.checkChapterUnlock(reader, "10");
        assertTrue(new AdRecord(app).isUnlocked("10"));
    }

    @Test
    public void coinsAreDeductedAndNeverGoBelowZero() {
        // 30 - 8 = 22; taking 50 from 22 stops at 0 instead of going negative.
        AdManager.addCoins(app, 30);
        AdManager.consumeCoins(app, 8);
        assertEquals(22, coins());
        AdManager.consumeCoins(app, 50);
        assertEquals(0, coins());
        AdManager.addCoins(app, 30);
        // The confirm button of dialog kind 1 spends all 30 coins and turns ad removal on.
        AdWallView.showDialog(reader, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_prompt_confirm).performClick();
        assertEquals(0, coins());
        assertTrue(AdManager.isAdRemoved(app));
    }

    @Test
    public void adRemovalLastsItsDays() {
        AdManager.addReadTime(app, 60);
        AdWallView.removeAd(app);
        // Expiry is checked inside showBannerAd, with a three-day boundary: a stamp one minute
        // younger than three days keeps removal, and a stamp exactly three days old ends it.
        prefs.putLong("lastremovetime", System.currentTimeMillis() - 3 * DAY + 60000);
        AdManager.showBannerAd(reader, null, null);
        assertTrue(AdManager.isAdRemoved(app));
        prefs.putLong("lastremovetime", System.currentTimeMillis() - 3 * DAY);
        AdManager.showBannerAd(newReader(), null, null);
        assertFalse(AdManager.isAdRemoved(app));
    }

    @Test
    public void buyTimerAsksWhenTheReadTimeIsReached() {
        prefs.putInt("admode", 2);
        prefs.putLong("showbuytime", 100);
        AdManager.addReadTime(app, 40);
        AdManager.checkCoinPrompt(reader, null);
        // With cancelEyeProtect called right after checkCoinPrompt, a full minute of looper time
        // passes without any dialog.
        AdManager.cancelEyeProtect();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());

        // refreshAdState arms the timer for the remaining 100 - 40 = 60 seconds: nothing shows at
        // 59 s, and the 50-coin buy offer shows at 60 s.
        AdManager.refreshAdState(reader);
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) buy.findViewById(R.id.ad_prompt_text)).getText().toString().startsWith("仅需50积分"));

        // Once 50 coins arrive, refreshAdState spends them on the offered purchase, and the second
        // call leaves the balance at 0.
        AdManager.addCoins(app, 50);
        AdManager.refreshAdState(reader);
        AdManager.refreshAdState(reader);
        assertEquals(0, coins());
    }

    @Test
    public void dailyRewardsOncePerDayAndApp() {
        // The same app on the same day pays once (20, not 40), and another app pays on its own
        // (+10 = 30). Backdating the first app's record by a day lets it pay again (+20 = 50).
        AdManager.rewardDaily(app, "com.example.two", 1, 20);
        AdManager.rewardDaily(app, "com.example.two", 1, 20);
        assertEquals(20, coins());
        AdManager.rewardDaily(app, "com.example.one", 1, 10);
        assertEquals(30, coins());
        new AdRecord(app).updateRecord("com.example.two", 1, System.currentTimeMillis() - DAY);
        AdManager.rewardDaily(app, "com.example.two", 1, 20);
        assertEquals(50, coins());
    }

    @Test
    public void filterValidSortsByPointsAndSelectTopKeepsFiveToShow() throws Exception {
        final int[][] ads = {{1, 5}, {2, 30}, {3, 30}, {4, 10}, {5, 50}, {6, 20}, {7, 40}, {8, 1}, {9, 2}};
        final ArrayList<AdInfo> list = new ArrayList<>();
        for (int[] values : ads) {
            final AdInfo ad = new AdInfo();
            ad.adId = values[0];
            ad.points = values[1];
            // Ad 6 is disabled and ad 5 begins an hour from now (beginTime is in seconds).
            // filterValid drops only ad 5, keeps ad 6, and orders the rest by points, highest
            // first; here ads 2 and 3, both at 30, stay in input order.
            ad.enabled = ad.adId == 6 ? 0 : 1;
            ad.beginTime = ad.adId == 5 ? System.currentTimeMillis() / 1000 + 3600 : 0;
            ad.packageName = "com.example.ad" + ad.adId;
            ad.versionCode = 1;
            ad.chapter = "ad" + ad.adId;
            list.add(ad);
        }
        // Ad 7 is installed at its own version, so filterValid marks it with installState 3.
        installApp("com.example.ad7", 1, null);
        final ArrayList valid = new AdWallLoader(app, null).filterValid(list);
        assertEquals("[7, 2, 3, 6, 4, 1, 9, 8]", ids(valid));
        assertEquals(3, ((AdInfo) valid.get(0)).installState);
        // selectTop leaves out the installed ad 7 and the disabled ad 6, and keeps the next five
        // in order.
        assertEquals("[2, 3, 4, 1, 9]", ids(AdWallLoader.selectTop(valid)));
    }

    /**
     * Lists the adIds in order as a string such as "[2, 3]", so a whole ordering is checked in one
     * assert.
     */
    private static String ids(final ArrayList ads) {
        final ArrayList<Integer> ids = new ArrayList<>();
        for (Object ad : ads) {
            ids.add(((AdInfo) ad).adId);
        }
        return ids.toString();
    }

    @Test
    public void cacheDecodesWhatItEncodes() throws Exception {
        final String list = "{\"dateline\":7,\"ads\":[{\"adId\":1,\"title\":\"示例 ~ Ab\",\"enabled\":1}]}";
        // The encoded text must differ from the JSON yet decode back to it exactly, non-ASCII
        // characters, spaces and the tilde included.
        final String encoded = AdWallLoader.encode(list);
        assertNotEquals(list, encoded);
        assertEquals(list, AdWallLoader.decode(encoded));
        cache.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cache)) {
            out.write(encoded.getBytes(StandardCharsets.UTF_8));
        }
        // readCache decodes the file written above, fills each AdInfo and sets the static
        // AdInfo.dateline from the list. With the file gone, it resets dateline to 0.
        final ArrayList ads = new AdWallLoader(app, null).readCache();
        assertEquals("示例 ~ Ab", ((AdInfo) ads.get(0)).title);
        assertEquals(7, AdInfo.dateline);
        cache.delete();
        new AdWallLoader(app, null).readCache();
        assertEquals(0, AdInfo.dateline);
    }

    @Test
    public void installsMatchADownloadByMd5ElseByPackageAndVersion() throws Exception {
        final AdInstaller installer = new AdInstaller(app);
        final File apk = new File(FileUtil.basePath, "two.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("apk".getBytes(StandardCharsets.UTF_8));
        }
        final AdInfo two = new AdInfo();
        two.adId = 2;
        two.type = 1;
        two.packageName = "com.example.two";
        two.versionCode = 5;
        two.chapter = "ad2";
        // Registers ad 2's download under the key ad2, which getInstallState later reads states
        // back by.
        installer.addDownload(two, apk.getPath());
        final String md5 = DigestUtil.digest(apk.getPath(), "MD5");
        assertFalse(installer.hasMd5(md5));
        assertTrue(installer.hasMd5("0123"));
        assertTrue(installer.hasPackage("com.example.two", 6));

        final InstallHandler handler = new InstallHandler();
        // Installing version 6 against the ad's version 5 gives state 3. Version 5 itself gives
        // state 4, makes hasMd5 and hasPackage report the file and package, and sends the
        // state-change broadcast carrying ad 2.
        handler.handleInstall(app, installApp("com.example.two", 6, null));
        assertEquals(3, installer.getInstallState("ad2"));
        handler.handleInstall(app, installApp("com.example.two", 5, null));
        assertEquals(4, installer.getInstallState("ad2"));
        assertTrue(installer.hasMd5(md5));
        assertTrue(installer.hasPackage("com.example.two", 5));
        final Intent changed = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(StateChangeReceiver.ACTION_STATE_CHANGED, changed.getAction());
        assertEquals(2, ((AdInfo) changed.getSerializableExtra("ad")).adId);

        // A second download under key ad2b is matched through the installed package's sourceDir,
        // the same apk file, even though the package name differs.
        two.chapter = "ad2b";
        installer.addDownload(two, apk.getPath());
        handler.handleInstall(app, installApp("com.example.other", 1, apk.getPath()));
        assertEquals(4, installer.getInstallState("ad2b"));
    }
}
