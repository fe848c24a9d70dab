/*
 * Reports an ad wall install by fetching the given URL on its own thread; a reply of 1 is logged
 * as success, anything else as failure, and errors are only printed.
 */
package com.app.install;

import lib.http.HttpUtil;
import lib.util.Logger;

class AdwallPostThread extends Thread {
	final InstallHandler installer;
	private final String url;

	AdwallPostThread(InstallHandler installer, String url) {
		this.installer=installer;
		this.url=url;
	}

	@Override
	public void run() {
		try {
			String text = HttpUtil.fetchText(url);
			int result=Integer.parseInt(text);		
			Logger.log(this.getClass(),"adwall install post："+((result == 1)?"success":"fail"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
