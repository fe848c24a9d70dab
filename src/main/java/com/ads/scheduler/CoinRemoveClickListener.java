/*
 * Handles the coin dialog's first button. For type 2, it turns the low-coins dialog off for good.
 * Otherwise, it subtracts the stored removal price from the coin balance and removes ads, or it
 * opens the coin dialog when the balance is short.
 */
package com.ads.scheduler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import lib.util.Logger;
import common.util.Preferences;

class CoinRemoveClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final int type;
	private final Preferences prefs;
	private final Activity activity;
	
	CoinRemoveClickListener(Dialog dialog, int type, Preferences prefs, Activity activity){
		this.dialog = dialog;
		this.type = type;
		this.prefs = prefs;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if(type == 2) {
			prefs.putBoolean("shownotenoughdialog", false);
		} else {
			if(AdManager.isAdRemoved((Context) activity)){
				Logger.log(activity, "已去除广告，请稍等或重新打开！");
			} else {
				int coinNumRemove = prefs.getInt("coinnumremove", 0);
				int coins = prefs.getInt("coins", 0);
				// An equal balance is enough: 50 coins against a price of 50 leaves 0.
				if(coins>=coinNumRemove){
					AdWallView.removeAd(activity);
					prefs.putInt("coins", coins-coinNumRemove);
					Toast.makeText(activity, "去广告成功，广告稍后自动消失.", Toast.LENGTH_LONG).show();
				} else {
					AdManager.showCoinDialog(activity);
					Logger.log(activity, "积分不足！免费安装应用获取积分！");
				}
			}
		}
	}

}
