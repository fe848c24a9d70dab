/*
 * Drives the reader's update button and the launcher's weekly update check against a Python HTTPS
 * proxy process started per test. startServer launches the process, learns its port from its first
 * output line, points the JVM-wide https proxy properties at it and installs a default SSL socket
 * factory that accepts its certificate; stopServer undoes the proxy settings afterwards.
 * Background network work posts its result to the main looper, so each test polls: it sleeps,
 * idles the looper and looks for a dialog, toast, started activity or changed preference. The
 * server's stderr log of requests is read at the end to check which requests were made and how.
 */
package com.veldalio.book.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.veldalio.book.BookInformation;
import com.veldalio.book.Text;
import com.zaocan.yysp.R;

/** The reader's update button (UpdateCheckClickListener) against stubs/server.py as update.example, over TLS. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateCheckerTest {
	/**
	 * Set by startServer, which every test here calls before stopServer destroys it.
	 */
	private Process server;
	private File serverLog;

	@After
	public void stopServer() {
		server.destroy();
		// The proxy properties are JVM-wide; clearing them keeps later tests off a dead port. The
		// default SSL socket factory stays installed.
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}

	/** HTTPS connections in this JVM trust the stand-in's certificate for update.example. */
	public static void trustStandIn() throws Exception {
		KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
		// Loading with null gives an empty key store that holds only the one certificate added
		// below.
		keys.load(null, null);
		try (InputStream in = new FileInputStream("stubs/update.example.crt")) {
			keys.setCertificateEntry("update.example", CertificateFactory.getInstance("X.509").generateCertificate(in));
		}
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A factory built from this store accepts only certificates that chain to the loaded one.
		trust.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trust.getTrustManagers(), null);
		// This is a process-wide default, so every HttpsURLConnection opened afterwards uses it,
		// including those in AppStart.
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
	}

	/** The stand-in announces versionCode (the manifest's is 1); its log of requests goes to serverLog. */
	private void startServer(String versionCode) throws Exception {
		serverLog = File.createTempFile("stub", ".log");
		// Port 0 lets the system choose a free port; stderr carries the request log.
		server = new ProcessBuilder("python3", "stubs/server.py", "--port", "0", "--versioncode", versionCode)
				.redirectError(serverLog).start();
		// readLine blocks until the server prints its first line, so it is listening before
		// anything uses the proxy.
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		System.setProperty("https.proxyHost", "127.0.0.1");
		// The first line ends in ":port/"; the regex keeps the digits, so "…:54321/" gives
		// "54321".
		System.setProperty("https.proxyPort", line.replaceAll(".*:(\\d+)/$", "$1"));
		trustStandIn();
	}

	/** The button's check runs to its answer. */
	private Activity checkAgainst(String versionCode) throws Exception {
		startServer(versionCode);
		Activity activity = Robolectric.buildActivity(Text.class).setup().get();
		// Runs the activity's startup messages before the shadows are reset, so only the button's
		// own dialog or toast is counted.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.reset();
		ShadowToast.reset();
		activity.findViewById(R.id.text_ib_setting_gengxin).performClick();
		// The check answers from another thread, so this polls for up to 100 × 50 ms = 5 s until a
		// dialog or toast appears.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	@Test
	public void newerVersionAsksToUpdate() throws Exception {
		Activity activity = checkAgainst("2");
		// Version 2 is above the manifest's 1, so a dialog appears and no toast.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("检测到有新版本，是否立即更新？", shadowOf(dialog).getMessage().toString());
		assertNull(ShadowToast.getLatestToast());
		// OK downloads the named file through the stand-in, then asks the system to install it.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent install = null;
		// The download also runs off the main thread; this polls up to 5 s for the install
		// activity.
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			install = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		// the check and the download went through the TLS tunnel only
		assertTrue(Files.readString(serverLog.toPath()).contains("\"CONNECT update.example:443 "));
		assertFalse(Files.readString(serverLog.toPath()).contains("GET http://"));
	}

	@Test
	public void sameVersionSaysLatest() throws Exception {
		checkAgainst("1");
		assertEquals("已是最新版本！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** The launcher's weekly check: 2 days after the last one it asks nothing, 8 days after it asks and records the time. */
	@Test
	public void launcherChecksWeekly() throws Exception {
		startServer("2");
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("read_setting", 0);
		// One day is 86,400,000 ms.
		long day = 24 * 60 * 60 * 1000L, eightDaysAgo = System.currentTimeMillis() - 8 * day;
		prefs.edit().putLong("lastupdatetime", System.currentTimeMillis() - 2 * day).commit();
		// Two days after the last check, this launch must not check.
		Robolectric.setupActivity(BookInformation.class);
		prefs.edit().putLong("lastupdatetime", eightDaysAgo).commit();
		Robolectric.setupActivity(BookInformation.class);
		// Polls until the check writes a new time into lastupdatetime.
		for (int i = 0; i < 100 && prefs.getLong("lastupdatetime", 0) == eightDaysAgo; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The new time is later than eight days ago plus seven, so it was written now, not carried
		// over.
		assertTrue(prefs.getLong("lastupdatetime", 0) > eightDaysAgo + 7 * day);
		assertEquals("检测到有新版本，是否立即更新？",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		// Exactly one version request shows the first launch made none.
		assertEquals(1, Files.readAllLines(serverLog.toPath()).stream().filter(l -> l.contains("p_info.php")).count());
	}
}
