package com.ads.net;

import android.content.Context;

import com.app.install.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import lib.app.PackageUtil;
import lib.http.HttpUtil;

/**
 * The ad server: its address and its answers.
 */
public class AdService {

    /** The server's address, ending with '/' (system property adservice.url). */
    public static String baseUrl = System.getProperty("adservice.url", "http://localhost:8765/");

    /**
     * Asks the server for a new user id; 0 when it can't be reached or gives no number.
     */
    public static long registerDevice(final Context context) {
        try {
            return Long.parseLong(HttpUtil.fetchText(baseUrl + "register.php?product=" + PackageUtil.getProductInfo(context)[0]));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reads the server's ad list (UTF-8 JSON: dateline and ads) and sets AdInfo.dateline to its
     * dateline.
     */
    public static ArrayList<AdInfo> parseAdvertisements(final InputStream in) throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        final JSONObject json = new JSONObject(out.toString("UTF-8"));
        final JSONArray list = json.getJSONArray("ads");
        final ArrayList<AdInfo> ads = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            final JSONObject item = list.getJSONObject(i);
            final AdInfo ad = new AdInfo();
            ad.adId = item.getInt("adId");
            ad.type = item.optInt("type");
            ad.title = item.optString("title");
            ad.subtitle = item.optString("subtitle");
            ad.description = item.optString("description");
            ad.iconUrl = item.optString("iconUrl");
            ad.apkUrl = item.optString("apkUrl");
            ad.packageName = item.optString("packageName");
            ad.versionCode = item.optInt("versionCode");
            ad.points = item.optInt("points");
            ad.enabled = item.optInt("enabled");
            ad.beginTime = item.optLong("beginTime");
            ad.chapter = item.optString("chapter", "ad" + ad.adId);
            ads.add(ad);
        }
        AdInfo.dateline = json.optLong("dateline");
        return ads;
    }
}
