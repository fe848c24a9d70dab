/*
 * Fetches the update response over HTTP, then extracts the download URL and the latest version
 * code. It posts 1 when that version is newer than the installed one, 2 otherwise, or 3 on any
 * failure.
 */
package com.veldalio.book.model;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class VersionCheckThread extends Thread {
	final UpdateChecker checker;

	VersionCheckThread(UpdateChecker checker) {
		this.checker = checker;
	}

	@Override
	public void run() {
		super.run();
		String resultString = null;
		try {
			URL url = new URL(checker.url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			InputStream is = conn.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(is, "utf-8");
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String inputLine = "";
			StringBuffer resultBuffer = new StringBuffer();
			while ((inputLine = bufferedReader.readLine()) != null) {
				resultBuffer.append(inputLine);
			}
			bufferedReader.close();
			resultString = resultBuffer.toString();
			// 响应中 "< file>" 标签为下载地址，"<versioncode>" 标签为最新版本号
			checker.downloadUrl = resultString.substring(resultString.indexOf("< file>") + "< file>".length(),
					resultString.indexOf("< /file>"));
			// Each substring needs its closing tag; a missing one gives an end index of -1,
			// substring throws, and the catch posts 3.
			String newVersion = resultString.substring(resultString.indexOf("<versioncode>")
					+ "<versioncode>".length(), resultString.indexOf("</versioncode>"));
			int oldVersion = checker.getVersionCode(checker.context);
			// For example, a response version of 12 against an installed 11 posts 1, while 11 or
			// lower posts 2.
			if (Integer.parseInt(newVersion.trim()) <= oldVersion) {
				checker.handler.obtainMessage(2).sendToTarget();
			} else {
				checker.handler.obtainMessage(1).sendToTarget();
			}
			// Only automatic checks that finish without an exception record the time that the
			// weekly gate reads.
			if (!checker.manual) {
				checker.prefs.putLong("lastupdatetime", System.currentTimeMillis());
			}
		} catch (Exception e) {
			e.printStackTrace();
			checker.handler.obtainMessage(3).sendToTarget();
		}
	}
}
