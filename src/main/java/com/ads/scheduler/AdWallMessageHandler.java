/*
 * Draws the current ad into the wall's views each time RotateTask posts a message and schedules
 * the next rotation 15 seconds later. When ads have been removed, it hides the wall and cancels
 * pending rotations, which ends the cycle.
 */
package com.ads.scheduler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import common.image.ImageLoader;
import com.app.install.AdInfo;

class AdWallMessageHandler implements Handler.Callback {
	final AdWallView owner;
	AdWallMessageHandler(AdWallView view) {
		this.owner = view;
	}
	@Override
	public boolean handleMessage(Message msg) {
		boolean adRemoved = AdManager.isAdRemoved((Context) owner.activity);
		if(adRemoved) {
			owner.container.setVisibility(View.GONE);
			owner.handler.removeCallbacks(owner.rotateTask);
		} else {
			AdInfo wallAd = (AdInfo) owner.ads.get(owner.index);
			owner.container.setVisibility(View.VISIBLE);
			ImageLoader.load(wallAd.iconUrl, owner.icon, owner.container);
			owner.titleText.setText(wallAd.title);
			owner.descText.setText(wallAd.description);
			owner.startAnimation();
			owner.container.setOnClickListener(new ItemClickListener(this, wallAd));
			owner.handler.postDelayed(owner.rotateTask, 15000);
		}
		return false;
	}
}
