package com.app.install;

import java.io.Serializable;

/**
 * One ad of the server's list. Ads sort by points, most first, then by adId.
 */
public class AdInfo implements Serializable, Comparable<AdInfo> {

    /** The dateline of the list parsed last (seconds); the reader resets it to 0. */
    public static long dateline;

    public int adId;
    /** 0 and 2: ad wall ads; others (1: push notices) report installs elsewhere. */
    public int type;
    public String title;
    public String subtitle;
    public String description;
    public String iconUrl;
    public String apkUrl;
    public String packageName;
    public int versionCode;
    public int points;
    public int enabled;
    /** Seconds; the ad shows from then on. */
    public long beginTime;
    /** The ad's tag for its download status. */
    public String chapter;
    /** 0 not installed, 1 older version installed, 2 newer installed, 3 this version installed. */
    public int installState;
    /** 0 none, 1 downloading, 3 downloaded, 4 installed. */
    public int status;

    @Override
    public int compareTo(final AdInfo other) {
        return points != other.points ? Integer.compare(other.points, points) : Integer.compare(adId, other.adId);
    }
}
