/*
 * Runs a rotating ad banner inside an activity, along with the coin dialogs tied to it. The
 * constructor binds the views and creates an AdWallLoader. refresh starts loading, setAds keeps
 * the top ads and starts RotateTask, and AdWallMessageHandler draws each ad and reposts the task.
 * The static part shows a coin dialog of four types with buttons wired to the click listeners, and
 * it stores ad-removal state and server settings in the "ad" preferences.
 */
package com.ads.scheduler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ui.res.AdResources;
import lib.util.AnimationFactory;
import lib.util.AnimationUtil;
import lib.util.DisplayUtil;
import lib.util.Logger;
import common.util.Preferences;
import com.app.install.AdConfig;
import com.app.install.AdConfigLoader;

class AdWallView {
	private AdWallLoader loader;
	LinearLayout container;
	ImageView icon;
	Activity activity;
	TextView titleText;
	TextView descText;
	/**
	 * Shared with RotateTask and AdWallMessageHandler; index wraps back to 0 past the last ad.
	 */
	ArrayList ads = new ArrayList();
	int index = 0;
	final Runnable rotateTask = new RotateTask(this);
	/**
	 * Handler(Callback) binds to the constructing thread's looper, so messages are handled on the
	 * thread that built this view.
	 */
	final Handler handler = new Handler(new AdWallMessageHandler(this));
	private ImageButton closeButton;
	/**
	 * Static listener set elsewhere; RemoveAdClickListener passes it on for type 3 dialogs.
	 */
	protected static DialogInterface.OnDismissListener dismissListener;

	protected AdWallView(Activity activity, boolean useCloseButton) {
		this.activity = activity;
		initViews(useCloseButton);
	}

	void setAds(ArrayList adList) {
		// Cancelling first stops an earlier rotation chain from running alongside the new one
		// after a reload; with no ads selected, no rotation is restarted.
		handler.removeCallbacks(rotateTask);
		ads = AdWallLoader.selectTop(adList);
		if(ads.size()>0) {
			index = 0;
			handler.post(rotateTask);
		}
	}
	
	/**
	 * Type 1 offers ad removal for coins and type 2 warns that coins are low. Types 3 and 4 offer
	 * more chapters or permanent use for coins and keep only the get-coins button.
	 */
	protected static void showDialog(Activity activity, int type){
		Preferences prefs = new Preferences(activity, "ad");
		// A type 2 dialog is skipped once CoinRemoveClickListener has stored shownotenoughdialog
		// as false.
		if((type == 2 && !prefs.getBoolean("shownotenoughdialog", true))) return;
		AdResources.loadDialogResources();		
		// Loads the prices used in the messages below from the server config the first time.
		initSettings(activity);
		Dialog dialog = new Dialog(activity, AdResources.THEME_DIALOG);
		View v = LayoutInflater.from(activity).inflate(AdResources.dialogLayoutId, null);
		TextView messageText = (TextView) v.findViewById(AdResources.dialogTextId);
		ImageButton coinRemoveButton = (ImageButton) v.findViewById(AdResources.confirmButtonId);
		ImageButton removeAdButton = (ImageButton) v.findViewById(AdResources.cancelButtonId);
		ImageButton dismissButton = (ImageButton) v.findViewById(AdResources.dismissButtonId);
		TextView coinsText = (TextView) v.findViewById(AdResources.coinsTextId);
		// Shows the stored coin balance; missing keys read as 0.
		coinsText.setText("您当前的积分：" + prefs.getInt("coins", 0));
		switch(type) {
			case 1:
				messageText.setText("仅需"+prefs.getInt("coinnumremove", 0)+"积分即可去除广告"+prefs.getInt("daynumremove", 0)+"天，下载试用免费精品应用获取积分！");
				break;
			case 2:
				messageText.setText("积分快用完啦！下载试用免费精品应用获取积分，立即获取积分？");
				coinRemoveButton.setBackgroundResource(AdResources.confirmBackgroundId);
				break;
			case 3:
			case 4:
				// Cancelling a purchase dialog closes the activity
				dialog.setOnCancelListener(new CancelListener(activity));
				if(type == 3) {
					messageText.setText("仅需"+prefs.getInt("coinnumread", 0)+"积分即可续读"+prefs.getInt("chapternumread", 0)+"章精彩内容，下载试用免费精品应用获取积分，立即获取积分？");
				} else if(type == 4) {
					messageText.setText("仅需"+prefs.getInt("showbuycoin", 0)+"积分即可永久免费使用！下载试用免费精品应用获取积分，立即获取积分？");					
				}
				coinRemoveButton.setVisibility(View.GONE);
				dismissButton.setVisibility(View.GONE);
				removeAdButton.setBackgroundResource(AdResources.cancelBackgroundId);
				// Widens the one remaining button to 205 dp, converted to pixels.
				ViewGroup.LayoutParams params = removeAdButton.getLayoutParams();
				params.width = DisplayUtil.dipToPx(activity, 205.0F);
				removeAdButton.setLayoutParams(params);
		}
		// Each listener gets the type so it can act differently per dialog.
		coinRemoveButton.setOnClickListener(new CoinRemoveClickListener(dialog, type, prefs, activity));
		removeAdButton.setOnClickListener(new RemoveAdClickListener(dialog, type, activity));
		dismissButton.setOnClickListener(new DismissClickListener(dialog));
		dialog.setContentView(v);
		dialog.show();
	}
	
	/**
	 * Marks ads as removed and stores the time of removal in the "ad" preferences.
	 */
	public static void removeAd(Context context) {
		Preferences prefs = new Preferences(context, "ad");
		prefs.putBoolean("hasadremove", true);
		prefs.putLong("lastremovetime", System.currentTimeMillis());
		Logger.log(AdWallLoader.class, "removeAd");
	}
	/**
	 * Clears the flag but leaves lastremovetime as it was.
	 */
	public static void cancelRemoveAd(Context context) {
		Preferences prefs = new Preferences(context, "ad");
		prefs.putBoolean("hasadremove", false);
		Logger.log(AdWallLoader.class, "notRemoveAd");
	}

	private void initViews(boolean useCloseButton) {
		AdResources.loadWallResources();
		container = (LinearLayout) activity.findViewById(AdResources.containerId);
		icon = (ImageView) activity.findViewById(AdResources.iconId);
		titleText = (TextView) activity.findViewById(AdResources.titleId);
		descText = (TextView) activity.findViewById(AdResources.descId);
		closeButton = (ImageButton) activity.findViewById(AdResources.closeId);
		// The close button opens the type 1 dialog; it gets the listener even when it is hidden.
		closeButton.setOnClickListener(new OpenDialogClickListener(this));
		if(!useCloseButton) closeButton.setVisibility(View.GONE);
		// The loader reports through an AdListCallback tied to this view.
		loader=new AdWallLoader(activity,new AdListCallback(this));
	}

	/**
	 * Runs once: hasinitsettings is set to true even when loadConfig returns null, and in that
	 * case no keys are written, so later reads of the prices fall back to 0.
	 */
	protected static void initSettings(Context context) {
		Preferences prefs = new Preferences(context, "ad");
		if(!prefs.getBoolean("hasinitsettings", false)){
			AdConfigLoader loader = new AdConfigLoader(context);
			AdConfig adConfig = loader.loadConfig();
			if(adConfig != null){
				prefs.putInt("coinnumremove", adConfig.getCoinNumRemove());
				prefs.putInt("daynumremove", adConfig.getDayNumRemove());
				prefs.putInt("coinnumread", adConfig.getCoinNumRead());
				prefs.putInt("chapternumread", adConfig.getChapterNumRead());
				prefs.putBoolean("showremovead", adConfig.getShowRemoveAd());
				
				prefs.putBoolean("showbanner", adConfig.getShowBanner());
				
				prefs.putLong("showcointime", adConfig.getShowCoinTime());
				prefs.putLong("eyesprotecttime", adConfig.getEyesProtectTime());
				prefs.putInt("firstcoin", adConfig.getFirstCoin());
				prefs.putInt("everydaycoin", adConfig.getEverydayCoin());
				prefs.putInt("admode", adConfig.getAdMode());
				
				prefs.putInt("showbuytimes", adConfig.getShowBuyTimes());
				prefs.putLong("showbuytime", adConfig.getShowBuyTime());
				prefs.putInt("showbuycoin", adConfig.getShowBuyCoin());
			}
			prefs.putBoolean("hasinitsettings", true);
		}
	}
	final void startAnimation() {
		// Replays the entry animation each time AdWallMessageHandler shows an ad.
		container.startAnimation(AnimationUtil.apply(container, AnimationFactory.create(0, 4)));
	}

	protected void refresh(){
		// Loading runs on a worker thread; results come back through the loader's callback.
		loader.load();
	}
}
