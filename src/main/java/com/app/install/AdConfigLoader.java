/*
 * Reads the whole asset adconfig.json into memory, decodes it as UTF-8 and copies each key into a
 * new AdConfig. Every key is read with getInt or getLong, so a missing or non-numeric key throws.
 * The catch then turns that into null, so a caller gets either a complete config or none at all,
 * never a partial one.
 */
package com.app.install;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the SDK's settings from the app's asset adconfig.json (keys as the "ad" preferences
 * name them; showremovead and showbanner 0 or 1).
 */
public class AdConfigLoader {

    private final Context context;

    public AdConfigLoader(final Context context) {
        this.context = context;
    }

    /**
     * @return the settings, or null when the file is missing or unreadable
     */
    public AdConfig loadConfig() {
        // try-with-resources closes the asset stream on success and on every exception path.
        try (InputStream in = context.getAssets().open("adconfig.json")) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The text is decoded only after all the bytes are read, so a multi-byte character
            // split across two 1024-byte reads still decodes correctly.
            final JSONObject json = new JSONObject(out.toString("UTF-8"));
            final AdConfig config = new AdConfig();
            config.coinNumRemove = json.getInt("coinnumremove");
            config.dayNumRemove = json.getInt("daynumremove");
            config.coinNumRead = json.getInt("coinnumread");
            config.chapterNumRead = json.getInt("chapternumread");
            // Any value other than 1, for example 2, reads as false.
            config.showRemoveAd = json.getInt("showremovead") == 1;
            config.showBanner = json.getInt("showbanner") == 1;
            config.showCoinTime = json.getLong("showcointime");
            config.eyesProtectTime = json.getLong("eyesprotecttime");
            config.firstCoin = json.getInt("firstcoin");
            config.everydayCoin = json.getInt("everydaycoin");
            config.adMode = json.getInt("admode");
            config.showBuyTimes = json.getInt("showbuytimes");
            config.showBuyTime = json.getLong("showbuytime");
            config.showBuyCoin = json.getInt("showbuycoin");
            return config;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
