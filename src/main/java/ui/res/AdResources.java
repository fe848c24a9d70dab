/*
 * Maps the ad SDK's view ids, layouts, drawables and styles to constants taken from the app's R
 * class, grouped by the screen that uses them. Because they resolve at build time, renaming or
 * removing a resource fails compilation here rather than at run time. AdJobsTest finds its views
 * by the same R ids, so a rename must reach it as well.
 */
package ui.res;

import com.zaocan.yysp.R;

/**
 * The ad SDK's layouts, views, drawables and styles. They are the app's own resources, known when
 * it is built, so the load calls have nothing left to look up.
 */
public class AdResources {

    // the native ad dialog (AdManager.showNativeAd)
    public static final int BANNER_LAYOUT = R.layout.ad_native;
    /**
     * Views inside BANNER_LAYOUT; AdJobsTest expects the container hidden while no read time has
     * been added, and the close button to dismiss the dialog.
     */
    public static final int BANNER_CONTAINER = R.id.ad_native_container;
    public static final int BANNER_ICON = R.id.ad_native_icon;
    public static final int BANNER_TITLE = R.id.ad_native_title;
    public static final int BANNER_DESC = R.id.ad_native_desc;
    public static final int BANNER_TRIAL = R.id.ad_native_trial;
    public static final int BANNER_SUBTITLE = R.id.ad_native_subtitle;
    public static final int BANNER_ACTION = R.id.ad_native_action;
    /**
     * The negative, cancel and positive paths of this dialog drive the NativeAdCallback that
     * AdJobsTest checks.
     */
    public static final int AD_POSITIVE_BUTTON = R.id.ad_native_positive;
    public static final int AD_NEGATIVE_BUTTON = R.id.ad_native_negative;
    public static final int AD_CLOSE_BUTTON = R.id.ad_native_close;
    /**
     * Two backgrounds for the negative button.
     */
    public static final int AD_NEGATIVE_BG_1 = R.drawable.ad_btn_negative1;
    public static final int AD_NEGATIVE_BG_2 = R.drawable.ad_btn_negative2;

    // the reward toast
    public static final int TOAST_LAYOUT = R.layout.ad_toast;
    /**
     * Both are filled inside TOAST_LAYOUT, which is shown as a custom toast view.
     */
    public static final int TOAST_TITLE = R.id.ad_toast_title;
    public static final int TOAST_MESSAGE = R.id.ad_toast_message;

    // the eye-protect dialog
    public static final int THEME_DIALOG = R.style.AdDialog;
    /**
     * Both orientations are searched with the same DIALOG_ ids below, so each layout has to
     * declare every one of them.
     */
    public static final int DIALOG_LAYOUT_PORTRAIT = R.layout.ad_eye_portrait;
    public static final int DIALOG_LAYOUT_LANDSCAPE = R.layout.ad_eye_landscape;
    public static final int DIALOG_CONTAINER = R.id.ad_eye_container;
    public static final int DIALOG_ACTION = R.id.ad_eye_action;
    public static final int DIALOG_CLOSE_ICON = R.id.ad_eye_close;
    public static final int DIALOG_CONFIRM = R.id.ad_eye_confirm;
    public static final int DIALOG_ICON = R.id.ad_eye_icon;
    public static final int DIALOG_TITLE = R.id.ad_eye_title;
    public static final int DIALOG_DESC = R.id.ad_eye_desc;
    public static final int DIALOG_TRIAL = R.id.ad_eye_trial;
    public static final int DIALOG_SUBTITLE = R.id.ad_eye_subtitle;

    // the coin prompts (AdWallView.showDialog, types 1 to 4)
    public static final int dialogLayoutId = R.layout.ad_prompt;
    /**
     * Views of the coin prompt layout; the text view carries the whole offer, such as the price
     * and the number of days or chapters.
     */
    public static final int dialogTextId = R.id.ad_prompt_text;
    public static final int coinsTextId = R.id.ad_prompt_coins;
    public static final int confirmButtonId = R.id.ad_prompt_confirm;
    public static final int cancelButtonId = R.id.ad_prompt_cancel;
    public static final int dismissButtonId = R.id.ad_prompt_dismiss;
    /**
     * Backgrounds for the prompt's confirm and cancel buttons.
     */
    public static final int confirmBackgroundId = R.drawable.ad_btn_prompt_off;
    public static final int cancelBackgroundId = R.drawable.ad_btn_prompt_get_wide;

    // the banner inside the reader's layout
    public static final int containerId = R.id.adwall_ll_container;
    /**
     * These ids are looked up in the reader activity's own view tree, so that layout has to keep
     * them for the banner to be found.
     */
    public static final int iconId = R.id.adwall_iv_icon;
    public static final int titleId = R.id.adwall_tv_title;
    public static final int descId = R.id.adwall_tv_desc;
    public static final int closeId = R.id.adwall_ib_close;

    // the coin wall
    public static final int AD_DIALOG_THEME = R.style.AdWallDialog;

    // the push notice
    public static final int NOTIFICATION_LAYOUT = R.layout.ad_notification;
    /**
     * Views of a layout used through RemoteViews, which can reach them only by these ids.
     */
    public static final int NOTIFICATION_ICON = R.id.ad_notification_icon;
    public static final int NOTIFICATION_TITLE = R.id.ad_notification_title;
    public static final int NOTIFICATION_TEXT = R.id.ad_notification_text;

    public static void loadBannerResources() {
    }

    public static void loadToastResources() {
    }

    public static void loadDialogResources() {
    }

    public static void loadAdDialogResources() {
    }

    public static void loadWallResources() {
    }
}
