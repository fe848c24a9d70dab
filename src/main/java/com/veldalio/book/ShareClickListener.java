/*
 * Shares a message built from share1, the app name, share2 and the package name, joined in that
 * order, and passes 分享 as the title.
 */
package com.veldalio.book;

import android.view.View;

import com.veldalio.core.AppUtils;
import com.zaocan.yysp.R;

class ShareClickListener implements View.OnClickListener {
	final Text text;

	ShareClickListener(Text text) {
		this.text = text;
	}

	@Override
	public void onClick(View view) {
		AppUtils.shareText(this.text, "分享", this.text
				.getString(R.string.share1)
				+ this.text.getString(R.string.app_name)
				+ this.text.getString(R.string.share2)
				+ this.text.getPackageName());
	}
}
