/*
 * Builds, titles and shows a message dialog in one call, on top of the platform builder.
 */
package com.veldalio.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A yes/no dialog: only the confirm button runs the listener.
 */
public class ConfirmDialogBuilder extends AlertDialog.Builder {

	public ConfirmDialogBuilder(Context context) {
		super(context);
	}

	/**
	 * Title, message and both buttons are set again on each call before show, so one builder can
	 * show another message.
	 */
	public void showMessage(String message, DialogInterface.OnClickListener confirmListener) {
		setTitle("提示");
		setMessage(message);
		setPositiveButton("确定", confirmListener);
		setNegativeButton("取消", null);
		show();
	}
}
