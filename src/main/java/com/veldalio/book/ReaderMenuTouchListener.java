/*
 * Toggles the reader's settings menu on a tap when the showmenu setting, default true, allows it.
 * Opening leaves fullscreen, hides the banner, disables both reading views and animates in the
 * panel and the bookmark button. Closing restores fullscreen, the banner and the views and hides
 * the panel. onPreTap returns true even when the setting keeps the menu from opening.
 */
package com.veldalio.book;

import android.graphics.PointF;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.veldalio.view.TapListener;
import com.zaocan.yysp.R;

class ReaderMenuTouchListener implements TapListener {
	final Text text;

	ReaderMenuTouchListener(Text text) {
		this.text = text;
	}

	@Override
	public boolean onPreTap(View view, PointF point) {
		if (this.text.showSettings.get("showmenu", true)) {
			Animation animation;
			if (!this.text.menuShowing) {
				this.text.clearFullscreen();
				// Invisible, the header keeps its layout space while hidden.
				this.text.bannerLayout.setVisibility(View.INVISIBLE);
				// Both reading views stay disabled while the menu is open and are enabled again
				// when it closes.
				this.text.textListView.setEnabled(false);
				this.text.pageView.setEnabled(false);
				this.text.settingLayout.setVisibility(View.VISIBLE);
				animation = AnimationUtils.loadAnimation(this.text, R.anim.drop_from_left);
				this.text.settingPanel.startAnimation(animation);
				this.text.addBookmarkButton.setBackgroundResource(R.drawable.setting_jiarushuqian_before);
				animation = AnimationUtils.loadAnimation(this.text, R.anim.drop_from_up);
				this.text.addBookmarkButton.startAnimation(animation);
				// Enabled again here because AddBookmarkClickListener disables the button after
				// each bookmark.
				this.text.addBookmarkButton.setEnabled(true);
				this.text.menuShowing = true;
			} else {
				// Fullscreen is set again as the menu closes.
				this.text.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				this.text.bannerLayout.setVisibility(View.VISIBLE);
				this.text.textListView.setEnabled(true);
				this.text.pageView.setEnabled(true);
				animation = AnimationUtils.loadAnimation(this.text, R.anim.drop_from_up);
				this.text.bannerLayout.startAnimation(animation);
				this.text.settingLayout.setVisibility(View.GONE);
				this.text.menuShowing = false;
			}
		}

		return true;
	}

	@Override
	public void onTopTap(View view, PointF point) {
	}

	@Override
	public void onBottomTap(View view, PointF point) {
	}
}
