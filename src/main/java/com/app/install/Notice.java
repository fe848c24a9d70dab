package com.app.install;

import java.io.Serializable;

/**
 * A push notice of the server's list: an apk to download or a url to open.
 */
public class Notice implements Serializable {

    public int id;
    /** "apk" or "url" */
    public String type;
    public Info info = new Info();

    public static class Info implements Serializable {
        public String url;
        public String notifyTitle;
        public String notifyText;
        public String imageUrl;
        /** Notification flags, e.g. 16 (auto cancel). */
        public int flags;
    }
}
