/*
 * Static entry point for an ad and coin system whose state lives in the "ad" Preferences store:
 * coin balance, accumulated read time, launch count, and server-provided settings such as admode,
 * showcointime and showbuytime. Hosts call onAppOpen at launch, addReadTime as reading goes on,
 * and checkChapterUnlock per chapter. They also call the show methods for banners, native ad
 * dialogs, reward toasts and eye-protect prompts, and route receiver broadcasts through
 * handleBroadcast. Two Handlers drive the timed parts: uiHandler with EyeProtectHandler shows the
 * eye-protect dialog after a delay, and handler with BuyCoinHandler re-checks the buy prompt once
 * the required read time is reached.
 */
package com.ads.scheduler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ui.res.AdResources;
import common.status.store.StatusStore;
import common.image.ImageLoader;
import lib.util.AnimationFactory;
import common.util.DialogHelper;
import lib.util.Logger;
import common.util.Preferences;
import browser.util.LinkLauncher;
import common.time.DateUtil;
import com.ads.popup.AdDialog;
import com.a.receiver.StateChangeReceiver;
import com.ads.download.DownloadThread;
import com.ads.net.AdService;
import com.app.dialog.DismissTarget;
import com.app.install.AdInfo;
import com.app.install.AdInstaller;
import com.ads.install.AdRecord;
import com.app.install.InstallHandler;
import com.app.install.Notice;
import com.ads.install.UninstallHandler;

public class AdManager {

    /**
     * Set by startEyeProtectTimer and cleared by stopEyeProtectTimer; EyeProtectHandler reads it
     * when the delayed message arrives and passes it to showEyeProtectDialog.
     */
    protected static Activity activity = null;

    /**
     * Returns the stored user id, calling AdService.registerDevice only while the stored value is
     * 0. The class lock keeps InformThread and PushNotifyThread from registering at the same
     * moment. If registration returns 0, nothing is saved and 0 is returned, so the next call
     * tries again.
     */
    public static long getUserId(final Context context) {
        synchronized (AdManager.class) {
            final Preferences pref = new Preferences(context, "ad");
            long userId = pref.getLong("userid", 0l);
            if (userId == 0) {
                final long uid = AdService.registerDevice(context);
                if (uid != 0) {
                    pref.putLong("userid", uid);
                    userId = uid;
                }
            }
            return userId;
        }
    }



    static protected DialogInterface.OnDismissListener dismissListener;

    /**
     * Removes a pending eyeProtectRunnable so the dialog is not scheduled for an activity that has
     * been left.
     */
    public static void stopEyeProtectTimer() {
        activity = null;
        uiHandler.removeCallbacks(eyeProtectRunnable);
    }


    /**
     * Handler(Callback) binds to the looper of the thread that loads AdManager. eyeProtectRunnable
     * posts message 1 here, and EyeProtectHandler turns it into showEyeProtectDialog.
     */
    protected static Handler uiHandler = new Handler(new EyeProtectHandler());
    protected static Runnable eyeProtectRunnable = new EyeProtectRunnable();

    /**
     * "eyesprotecttime" is in seconds and is multiplied by 1000 for postDelayed; for example, 1800
     * gives 1,800,000 ms, which is 30 minutes. A stored 0 schedules nothing. DialogDismissListener
     * calls this again each time the eye-protect dialog closes, so the prompt repeats at that
     * interval.
     */
    public static void startEyeProtectTimer(final Activity activity) {
        AdManager.activity = activity;
        AdWallView.initSettings(AdManager.activity);
        final Preferences pref = new Preferences(AdManager.activity, "ad");
        final long delayTime = pref.getLong("eyesprotecttime", 0l);
        if (delayTime != 0) {
            uiHandler.postDelayed(eyeProtectRunnable, delayTime * 1000);
        }
    }

    /**
     * Keeps the dismiss listener and loads AdWallView settings before the buy-prompt check, which
     * acts only in admode 2.
     */
    public static void checkCoinPrompt(final Activity context, final DialogInterface.OnDismissListener dismissListener) {
        AdManager.dismissListener = dismissListener;
        AdWallView.initSettings(context);
        checkBuyTimer(context);
    }


    /**
     * Decides whether opening chapterTag costs coins. Tags that are already unlocked return at
     * once, and any admode other than 1 unlocks for free. In admode 1, addCount compares
     * chapternumread times coinsconsumecount with the record count. While addCount is positive the
     * chapter unlocks free. Once it reaches 0, coinnumread coins are charged and coinsconsumecount
     * goes up by 1, which raises the threshold by another chapternumread. Example: chapternumread
     * 5, coinsconsumecount 1 and count 5 give addCount 0, so a charge is made; the next threshold
     * is then 10.
     */
    public static void checkChapterUnlock(final Activity activity, final String chapterTag) {
        // The tag is the key of the unlock record, so an empty key is refused.
        if (chapterTag == null || "".equals(chapterTag)) {
            throw new IllegalArgumentException("the argument chapterTag can't be null or an empty string.");
        }
        AdWallView.initSettings(activity);
        final AdRecord adRecord = new AdRecord(activity);
        final Preferences prefs = new Preferences(activity, "ad");
        final int adMode = prefs.getInt("admode", 1);
        if (adRecord.isUnlocked(chapterTag)) {
            return;
        }
        if (adMode == 1) {
            final int count = adRecord.getCount();
            final int coinsconsumecount = prefs.getInt("coinsconsumecount", 1);
            final int chapternumread = prefs.getInt("chapternumread", 0);
            final int addCount = chapternumread * coinsconsumecount - count;
            final int coins = prefs.getInt("coins", 0);
            final int coinnumread = prefs.getInt("coinnumread", 0);

            if (addCount <= 0) {
                // If either coinnumread or chapternumread is 0, charging is off and the chapter
                // unlocks free.
                if (coinnumread > 0 && chapternumread > 0) {
                    if (coins >= coinnumread) {
                        consumeCoins(activity, coinnumread);
                        showRewardToast(activity, "解锁" + chapternumread + "个章节", "消耗" + coinnumread + "个积分");
                        prefs.putInt("coinsconsumecount", coinsconsumecount + 1);
                        adRecord.markUnlocked(chapterTag);
                    } else {
                        // Not enough coins: dialog type 3 is shown and the chapter stays locked,
                        // so the next call checks again.
                        AdWallView.showDialog(activity, 3);
                    }
                } else {
                    adRecord.markUnlocked(chapterTag);
                }
            } else {
                adRecord.markUnlocked(chapterTag);
                // The chapter is still within the free range. When 2 or fewer free unlocks remain
                // and the balance cannot cover the next charge, dialog type 2 warns ahead of time.
                // For example, addCount 2, coins 3 and coinnumread 5 show it.
                if (coins < coinnumread && addCount <= 2 && coinnumread > 0 && chapternumread > 0) {
                    AdWallView.showDialog(activity, 2);
                }
            }
        } else {
            adRecord.markUnlocked(chapterTag);
        }
    }


    /**
     * Show the wall style banner ad if the banner setting is on and enough reading time has passed.
     */
    public static void showBannerAd(final Activity context, final AdWallRefreshListener refreshListener, final DialogInterface.OnDismissListener dismissListener) {
        AdWallView.dismissListener = dismissListener;
        AdWallView.initSettings(context);
        final Preferences pref = new Preferences(context, "ad");
        final boolean bannerInfo = pref.getBoolean("showbanner", true);
        if (bannerInfo && isReadTimeEnough(context)) {
            if (isAdRemoved(context)) {
                //激活去除广告到点时自动展示広告
                final long lastRemoveTime = pref.getLong("lastremovetime", 0l);
                final int daynumremove = pref.getInt("daynumremove", 0);
                // Whole days since lastremovetime, by integer division of milliseconds by
                // 86,400,000; 3 days and 20 hours counts as 3. Once that reaches daynumremove, the
                // removal is cancelled.
                if ((System.currentTimeMillis() - lastRemoveTime) / (1000 * 60 * 60 * 24) >= daynumremove) {
                    AdWallView.cancelRemoveAd(context);
                }
            }
            // Re-read after the possible cancelRemoveAd call instead of reusing the first result.
            if (!isAdRemoved(context)) {
                final boolean showremovead = pref.getBoolean("showremovead", true);
                AdWallView adWall = new AdWallView(context, showremovead);
                adWall.refresh();
                if (null != refreshListener) {
                    refreshListener.onRefresh();
                }
            }
        }
    }


    /**
     * Show a dialog with a native ad and positive, negative and close buttons.
     */
    public static void showNativeAd(final Activity context, final NativeAdCallback adCallback, final int adStyleId) {
        AdResources.loadBannerResources();
        final DismissTarget dismissTarget = new DismissTarget(context, AdResources.THEME_DIALOG);

        final View bannerLayout = LayoutInflater.from(context).inflate(AdResources.BANNER_LAYOUT, null);

        final LinearLayout bannerContainer = (LinearLayout) bannerLayout.findViewById(AdResources.BANNER_CONTAINER);
        AdWallLoader adLoader = new AdWallLoader(context, null);
        // Candidates come only from the cached ad data, filtered and trimmed by filterValid and
        // selectTop, and one is picked at random. With an empty list the banner area is hidden,
        // but the dialog still shows its buttons.
        ArrayList<AdInfo> adList = AdWallLoader.selectTop(adLoader.filterValid(adLoader.readCache()));
        if (adList.size() == 0) {
            bannerContainer.setVisibility(View.GONE);
        } else {
            ImageView mBannerIcon = (ImageView) bannerLayout.findViewById(AdResources.BANNER_ICON);
            TextView mBannerTitle = (TextView) bannerLayout.findViewById(AdResources.BANNER_TITLE);
            TextView mBannerDesc = (TextView) bannerLayout.findViewById(AdResources.BANNER_DESC);
            TextView mBannerTrial = (TextView) bannerLayout.findViewById(AdResources.BANNER_TRIAL);
            TextView mBannerSubtitle = (TextView) bannerLayout.findViewById(AdResources.BANNER_SUBTITLE);
            ImageButton mBannerBtn = (ImageButton) bannerLayout.findViewById(AdResources.BANNER_ACTION);
            AdInfo ad = adList.get(AnimationFactory.randomInt(0, adList.size()));
            ImageLoader.load(ad.iconUrl, mBannerIcon, bannerLayout);
            mBannerTitle.setText(ad.title);
            mBannerDesc.setText(ad.description);
            mBannerTrial.setText(new StringBuilder("试用+").append(ad.points).append("积分").toString());
            mBannerSubtitle.setText(ad.subtitle);
            mBannerBtn.setOnClickListener(new ChapterAdClickListener(context, ad, dismissTarget));
        }
        ImageButton dialogOkBtn = (ImageButton) bannerLayout.findViewById(AdResources.AD_POSITIVE_BUTTON);
        ImageButton dialogCancelBtn = (ImageButton) bannerLayout.findViewById(AdResources.AD_NEGATIVE_BUTTON);
        ImageButton dialogCloseBtn = (ImageButton) bannerLayout.findViewById(AdResources.AD_CLOSE_BUTTON);
        // Until read time is enough, the negative button's row and the ad banner are hidden,
        // leaving only the positive and close buttons.
        if (!(isReadTimeEnough(context))) {
            ((LinearLayout) dialogCancelBtn.getParent()).setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
        }

        // The positive and negative buttons dismiss and then report the clicked view to
        // adCallback; the close button only dismisses. adStyleId 1 or 2 swaps the negative button
        // background, and any other value keeps the layout default.
        dialogOkBtn.setOnClickListener(new NativeAdPositiveListener(dismissTarget, adCallback));
        if (adStyleId == 1) {
            dialogCancelBtn.setBackgroundResource(AdResources.AD_NEGATIVE_BG_1);
        } else if (adStyleId == 2) {
            dialogCancelBtn.setBackgroundResource(AdResources.AD_NEGATIVE_BG_2);
        }
        dialogCancelBtn.setOnClickListener(new NativeAdNegativeListener(dismissTarget, adCallback));
        dialogCloseBtn.setOnClickListener(new NativeAdCloseListener(dismissTarget));

        dismissTarget.setAdCallback(adCallback);
        dismissTarget.setContentView(bannerLayout);
        dismissTarget.show();
    }


    /**
     * The package name comes from the intent data's scheme-specific part, with a fallback to the
     * name for EXTRA_UID. Added packages are looked up and passed to InstallHandler; a
     * NameNotFoundException is only printed. Removed packages go to UninstallHandler by name only.
     */
    private static void handlePackageChange(Context context, Intent intent) {
        String action = intent.getAction();
        String pkgName = intent.getData().getSchemeSpecificPart();
        PackageManager pm = context.getPackageManager();
        if (pkgName == null) {
            pkgName = pm.getNameForUid(intent.getExtras().getInt(Intent.EXTRA_UID));
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
                new InstallHandler().handleInstall(context, packageInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            new UninstallHandler().handleUninstall(context, pkgName);
        }
    }

    /**
     * Routes receiver broadcasts. Package add or remove goes to handlePackageChange, and a
     * connectivity change starts InformThread. InformThread stores registerAction as
     * "inform_action", and PushNotifyThread uses that action for its notification intent. So this
     * app's own action with "adinfo" comes from a notice: the ongoing notification is cancelled
     * and the notice handled. Without the extra, the push thread runs.
     */
    public static void handleBroadcast(Context context, Intent intent, String registerAction) {
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            handlePackageChange(context, intent);
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            //网络连接状态改变,发送通知信息
            sendInform(context, registerAction);
        } else if (registerAction.equals(action)) {
            if (intent.hasExtra("adinfo")) {
                if (null != PushNoticeManager.notification) {
                    PushNoticeManager.notification.cancel();
                }
                handleAdIntent(context, intent);
            } else {
                //通知定时器启动
                startPushThread(context);
            }
        }
    }

    /**
     * Request the ad data for wall style ads.
     *
     * @param callback will be triggered when data refresh is finished
     */
    public static void requestAd(final Context context, final AdWallCallback callback) {
        new AdWallLoader(context, callback).load();
    }

    /**
     * Send inform information.
     */
    public static void sendInform(final Context context, final String registerAction) {
        new InformThread(context, registerAction).start();
    }


    /**
     * 每天首次执行奖励积分
     */
    public static void rewardDaily(final Context context, final String tag, final int type, final int coins) {
        // The record for (tag, type) holds the time of the last reward. The first call ever
        // creates it and rewards; later calls reward only when isSameDay says the stored time is
        // from another day, and they refresh that time.
        final AdRecord adRecord = new AdRecord(context);
        if (adRecord.hasRecord(tag, type)) {
            final long currentTimeMillis = System.currentTimeMillis();
            if (!DateUtil.isSameDay(adRecord.getRecordTime(tag, type))) {
                adRecord.updateRecord(tag, type, currentTimeMillis);
                addCoins(context, coins);
                showRewardToast(context, "恭喜您！", "每天运行获得" + coins + "个积分");
            }
        } else {
            adRecord.initRecord(tag, type, System.currentTimeMillis());
            addCoins(context, coins);
            showRewardToast(context, "恭喜您！", "每天运行获得" + coins + "个积分");
        }
    }

    /**
     * loadToastResources runs before the TOAST_* ids are read. The inflated view, not a text
     * toast, is handed to Logger.showView.
     */
    public static void showRewardToast(final Context context, final String title, final String message) {
        AdResources.loadToastResources();
        final View toastView = LayoutInflater.from(context).inflate(AdResources.TOAST_LAYOUT, null);
        final TextView titleText = (TextView) toastView.findViewById(AdResources.TOAST_TITLE);
        titleText.setText(title);
        final TextView messageText = (TextView) toastView.findViewById(AdResources.TOAST_MESSAGE);
        messageText.setText(message);
        Logger.showView(context, toastView);
    }

    /**
     * onAppOpen turns the prompt on at each launch, and the dialog's confirm button turns it off,
     * so it stays off until the next launch.
     */
    protected static void setEyeProtectPrompt(final Context context, final boolean isShow) {
        final Preferences pref = new Preferences(context, "ad");
        pref.putBoolean("eyesprotectprompt", isShow);
    }

    /**
     * 获取状态
     */
    public static int getChapterStatus(Context context, String tag) {
        // A store status of 3 is replaced by the installer's install state for the tag; any other
        // status is returned as it is.
        final StatusStore store = new StatusStore(context);
        final AdInstaller installer = new AdInstaller(context);
        int status = store.getStatus(tag);
        if (status == 3) {
            status = installer.getInstallState(tag);
        }
        return status;
    }


    public static void cancelEyeProtect() {
        // Removes pending what=1 messages from handler, the queue that checkBuyTimer posts to.
        handler.removeMessages(1);
    }

    /**
     * Does nothing while the prompt flag is off. The layout is picked by the orientation at the
     * moment of showing, and the content is filled as in showNativeAd: a random cached ad, or the
     * ad row and download button hidden when there is none. Any dismissal fires
     * DialogDismissListener, which restarts the timer so the dialog comes back after another
     * interval.
     */
    protected static void showEyeProtectDialog(final Activity context) {
        final Preferences pref = new Preferences(context, "ad");
        final boolean eyesprotectprompt = pref.getBoolean("eyesprotectprompt", true);
        if (eyesprotectprompt) {
            AdResources.loadDialogResources();
            final Dialog dialog = new Dialog(context, AdResources.THEME_DIALOG);
            int orientation = context.getResources().getConfiguration().orientation;
            final View adDialogLayout = LayoutInflater.from(context).inflate((orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) ? AdResources.DIALOG_LAYOUT_PORTRAIT : AdResources.DIALOG_LAYOUT_LANDSCAPE, null);
            LinearLayout dialogContainer = (LinearLayout) adDialogLayout.findViewById(AdResources.DIALOG_CONTAINER);
            ImageButton dialogDownloadBtn = (ImageButton) adDialogLayout.findViewById(AdResources.DIALOG_ACTION);
            ImageView iconClose = (ImageView) adDialogLayout.findViewById(AdResources.DIALOG_CLOSE_ICON);
            ImageButton dialogOkBtn = (ImageButton) adDialogLayout.findViewById(AdResources.DIALOG_CONFIRM);
            AdWallLoader adLoader = new AdWallLoader(context, null);
            ArrayList<AdInfo> adList = AdWallLoader.selectTop(adLoader.filterValid(adLoader.readCache()));
            if (adList.size() == 0) {
                dialogContainer.setVisibility(View.GONE);
                dialogDownloadBtn.setVisibility(View.GONE);
            } else {
                ImageView mBannerIcon = (ImageView) adDialogLayout.findViewById(AdResources.DIALOG_ICON);
                TextView mBannerTitle = (TextView) adDialogLayout.findViewById(AdResources.DIALOG_TITLE);
                TextView mBannerDesc = (TextView) adDialogLayout.findViewById(AdResources.DIALOG_DESC);
                TextView mBannerTrial = (TextView) adDialogLayout.findViewById(AdResources.DIALOG_TRIAL);
                TextView mBannerSubtitle = (TextView) adDialogLayout.findViewById(AdResources.DIALOG_SUBTITLE);
                final AdInfo ad = adList.get(AnimationFactory.randomInt(0, adList.size()));
                ImageLoader.load(ad.iconUrl, mBannerIcon, adDialogLayout);
                mBannerTitle.setText(ad.title);
                mBannerDesc.setText(ad.description);
                mBannerTrial.setText(new StringBuilder("试用+").append(ad.points).append("积分").toString());
                mBannerSubtitle.setText(ad.subtitle);
                dialogDownloadBtn.setOnClickListener(new UnlockDialogClickListener(dialog, context, ad));
            }
            iconClose.setOnClickListener(new DialogDismissClickListener(dialog));
            dialogOkBtn.setOnClickListener(new PromptCloseClickListener(dialog, context));
            dialog.setOnDismissListener(new DialogDismissListener(context));
            dialog.setContentView(adDialogLayout);
            DialogHelper.apply(context, dialog);
            dialog.show();
        }
    }


    public static void showAdDialog(final Activity activity, final DialogInterface.OnDismissListener dismissListener) {
        AdResources.loadAdDialogResources();
        AdDialog adDialog = new AdDialog(activity, AdResources.AD_DIALOG_THEME, true,
                activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT);
        adDialog.setOnDismissListener(dismissListener);
        adDialog.show();
    }


    /**
     * Checks if the ad has been removed.
     *
     * @return true if is removed, false if not
     */
    public static boolean isAdRemoved(final Context context) {
        final Preferences pref = new Preferences(context, "ad");
        final boolean hasAdRemove = pref.getBoolean("hasadremove", false);
        Logger.log(AdWallLoader.class, "hasAdRemoved：" + hasAdRemove);
        return hasAdRemove;
    }


    public static void refreshAdState(final Activity activity) {
        checkBuyTimer(activity);
    }

    /**
     * Receives the delayed what=1 message from checkBuyTimer; BuyCoinHandler gets the Activity
     * from msg.obj.
     */
    private static Handler handler = new Handler(new BuyCoinHandler());

    /**
     * Counts the launch, re-enables the eye-protect prompt, registers the receiver and starts a
     * background ad load. Coins are granted only once read time is enough. firstcoin is granted
     * once and its time recorded; later launches add everydaycoin only when the last grant was on
     * an earlier day. If firstcoin is 0, the first-login branch is skipped and the daily one
     * applies at once.
     */
    public static void onAppOpen(final Context context) {
        final Preferences pref = new Preferences(context, "ad");
        final int opentimes = pref.getInt("opentimes", 0);
        pref.putInt("opentimes", opentimes + 1);
        setEyeProtectPrompt(context, true);
        StateChangeReceiver.register(context);

        new AdWallLoader(context, null).load();

        AdWallView.initSettings(context);
        if (isReadTimeEnough(context)) {
            final boolean firstshowcoins = pref.getBoolean("firstshowcoins", true);
            final int firstcoin = pref.getInt("firstcoin", 0);

            final int everydaycoin = pref.getInt("everydaycoin", 0);

            if (firstshowcoins && firstcoin > 0) {
                showRewardToast(context, "恭喜您！", "首次登录获得" + firstcoin + "个积分");
                pref.putBoolean("firstshowcoins", false);
                pref.putInt("coins", pref.getInt("coins", 0) + firstcoin);
                pref.putLong("lastcoinsaddtime", System.currentTimeMillis());
            } else if (everydaycoin > 0) {
                if (!DateUtil.isSameDay(pref.getLong("lastcoinsaddtime", 0l))) {
                    showRewardToast(context, "恭喜您！", "每天登录获得" + everydaycoin + "个积分");
                    pref.putInt("coins", pref.getInt("coins", 0) + everydaycoin);
                    pref.putLong("lastcoinsaddtime", System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Charges the one-time price and sets the flag read by isCoinDialogDismissed, so later
     * checkBuyTimer calls do nothing.
     */
    private static void deductCoinsForUnlock(final Context context, final int showbuycoin) {
        consumeCoins(context, showbuycoin);
        final Preferences pref = new Preferences(context, "ad");
        pref.putBoolean("remove_coin_dialog_preference_key", true);
    }

    /**
     * Runs only in admode 2 and only until the flag is set. With showbuytime 0 the trigger is the
     * launch count: once opentimes reaches showbuytimes, the price is paid from coins, or dialog 4
     * is shown if the balance is short. Otherwise the trigger is read time in seconds, since the
     * gap is multiplied by 1000 for milliseconds. For example, showbuytime 600 and readtime 450
     * post the message 150,000 ms later.
     */
    private static void checkBuyTimer(final Activity context) {
        final Preferences pref = new Preferences(context, "ad");
        if (pref.getInt("admode", 1) == 2) {
            if (!isCoinDialogDismissed(context)) {
                final long showbuytime = pref.getLong("showbuytime", 0l);
                final int coins = pref.getInt("coins", 0);
                final int showbuycoin = pref.getInt("showbuycoin", 0);
                if (showbuytime == 0) {
                    final int opentimes = pref.getInt("opentimes", 1);
                    final int showbuyopentimes = pref.getInt("showbuytimes", 0);
                    if (opentimes >= showbuyopentimes) {
                        if (coins < showbuycoin) {
                            AdWallView.showDialog(context, 4);
                        } else {
                            deductCoinsForUnlock(context, showbuycoin);
                        }
                    }
                } else {
                    final long readtime = pref.getLong("readtime", 0l);
                    if (readtime >= showbuytime) {
                        if (coins < showbuycoin) {
                            AdWallView.showDialog(context, 4);
                        } else {
                            deductCoinsForUnlock(context, showbuycoin);
                        }
                    } else {
                        final Message msg = new Message();
                        msg.obj = context;
                        msg.what = 1;
                        handler.sendMessageDelayed(msg, (showbuytime - readtime) * 1000);
                    }
                }
            }
        }
    }

    /**
     * Clamps at 0 so that overspending never leaves a negative balance; for example, 3 minus 5
     * stores 0.
     */
    public static void consumeCoins(Context context, final int coins) {
        final Preferences pref = new Preferences(context, "ad");
        int coinNum = pref.getInt("coins", 0);
        coinNum -= coins;
        pref.putInt("coins", coinNum <= 0 ? 0 : coinNum);
    }

    /**
     * False while showcointime is 0 or unset, which keeps coin grants and banners off; otherwise
     * true once readtime reaches it.
     */
    public static boolean isReadTimeEnough(final Context context) {
        final Preferences pref = new Preferences(context, "ad");
        long showCoinTime = pref.getLong("showcointime", 0l);
        return showCoinTime > 0 && pref.getLong("readtime", 0l) >= showCoinTime;
    }

    public static void showCoinDialog(Context context) {
        AdResources.loadAdDialogResources();
        AdDialog adDialog = new AdDialog(context, AdResources.AD_DIALOG_THEME, true,
                context.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT);
        adDialog.show();
    }

    /**
     * The running total is compared with showcointime and showbuytime.
     */
    public static void addReadTime(final Context context, final long time) {
        final Preferences pref = new Preferences(context, "ad");
        final long readtime = pref.getLong("readtime", 0l);
        pref.putLong("readtime", readtime + time);
    }


    /**
     * Unlike consumeCoins, the sum is stored without clamping.
     */
    public static void addCoins(final Context context, final int coins) {
        final Preferences pref = new Preferences(context, "ad");
        final int totalCoins = pref.getInt("coins", 0);
        pref.putInt("coins", totalCoins + coins);
    }

    /**
     * A type of "apk" starts a DownloadThread for the notice, and "url" opens ad.info.url. The
     * match ignores case, and any other type does nothing.
     */
    private static void handleAdIntent(final Context context, final Intent intent) {
        final Notice ad = (Notice) intent.getSerializableExtra("adinfo");
        if (null != ad) {
            Logger.log(context.getClass(), "adType：" + ad.type);
            if (ad.type.equalsIgnoreCase("apk")) {
                new DownloadThread(context, ad).start();
            } else if (ad.type.equalsIgnoreCase("url")) {
                LinkLauncher.openUrl(context, ad.info.url);
            }
        }
    }

    private static void startPushThread(final Context context) {
        new PushNotifyThread(context).start();
    }


    /**
     * True once deductCoinsForUnlock has charged the price.
     */
    private static boolean isCoinDialogDismissed(final Context context) {
        final Preferences prefs = new Preferences(context, "ad");
        return prefs.getBoolean("remove_coin_dialog_preference_key", false);
    }
}
