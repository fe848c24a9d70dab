/*
 * Holds the settings as read-only values; the fields are package-private, so only code in
 * com.app.install, such as AdConfigLoader, can fill them. Every getter returns its field
 * unchanged. A fresh instance holds zeros and false until it is filled.
 */
package com.app.install;

/**
 * The SDK's settings as shipped with the app (see AdConfigLoader); times in seconds.
 */
public class AdConfig {

    int coinNumRemove;
    int dayNumRemove;
    int coinNumRead;
    int chapterNumRead;
    /**
     * These two flags come from 0/1 numbers in the JSON, where only 1 means true.
     */
    boolean showRemoveAd;
    boolean showBanner;
    /**
     * The time fields are long, while the counts and coin amounts are int, matching the getLong
     * and getInt reads.
     */
    long showCoinTime;
    long eyesProtectTime;
    int firstCoin;
    int everydayCoin;
    int adMode;
    int showBuyTimes;
    long showBuyTime;
    int showBuyCoin;

    public int getCoinNumRemove() {
        return coinNumRemove;
    }

    public int getDayNumRemove() {
        return dayNumRemove;
    }

    public int getCoinNumRead() {
        return coinNumRead;
    }

    public int getChapterNumRead() {
        return chapterNumRead;
    }

    public boolean getShowRemoveAd() {
        return showRemoveAd;
    }

    public boolean getShowBanner() {
        return showBanner;
    }

    public long getShowCoinTime() {
        return showCoinTime;
    }

    public long getEyesProtectTime() {
        return eyesProtectTime;
    }

    public int getFirstCoin() {
        return firstCoin;
    }

    public int getEverydayCoin() {
        return everydayCoin;
    }

    public int getAdMode() {
        return adMode;
    }

    public int getShowBuyTimes() {
        return showBuyTimes;
    }

    public long getShowBuyTime() {
        return showBuyTime;
    }

    public int getShowBuyCoin() {
        return showBuyCoin;
    }
}
