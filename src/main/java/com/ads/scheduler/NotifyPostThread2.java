/*
 * Fetches the text at the given URL on its own thread and logs success when it parses as 1,
 * failure otherwise; a non-numeric reply or network error is only printed.
 */
package com.ads.scheduler;

import lib.http.HttpUtil;
import lib.util.Logger;

class NotifyPostThread2 extends Thread {
	final PushNoticeManager installer;
	private final String url;

	NotifyPostThread2(PushNoticeManager installer, String url) {
		this.installer=installer;
		this.url=url;		
	}

	@Override
	public void run() {
		try {
			String text = HttpUtil.fetchText(url);
			int result=Integer.parseInt(text);		
			Logger.log(this.getClass(),"notify install post："+((result == 1)?"success":"fail"));		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
