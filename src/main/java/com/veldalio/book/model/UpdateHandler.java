/*
 * Turns version-check and download results into UI on the handler's Looper thread. Message 1 asks
 * the user to confirm an update, and 2 and 3 report no update or a failed check, with a toast only
 * for manual checks. Message 4 always shows a toast for a download error.
 */
package com.veldalio.book.model;

import android.os.Handler;
import android.os.Message;

import com.veldalio.core.ConfirmDialogBuilder;
import com.veldalio.prefs.AppLog;

class UpdateHandler extends Handler {
	final UpdateChecker checker;

	UpdateHandler(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			new ConfirmDialogBuilder(checker.context).showMessage("检测到有新版本，是否立即更新？",
					new UpdateDialogListener(this));
			AppLog.logDebug(getClass(), "");
			break;
		case 2:
			if (checker.manual) {
				AppLog.showToast(checker.context, "已是最新版本！");
			}
			AppLog.logDebug(getClass(), "已是最新版本！");
			break;
		case 3:
			if (checker.manual) {
				AppLog.showToast(checker.context, "没有检测到新版本！");
			}
			AppLog.logDebug(getClass(), "检测更新出错！");
			break;
		case 4:
			AppLog.showToast(checker.context, "下载更新出错！");
			break;
		default:
			break;
		}
	}

}
