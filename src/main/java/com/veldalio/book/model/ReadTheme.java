/*
 * Lists six reading themes, each tying a numeric id to a background drawable and a color resource.
 */
package com.veldalio.book.model;

import com.zaocan.yysp.R;

public enum ReadTheme {
    BAITIAN(1, R.drawable.read_mode_bg_baitian, R.color.baitian),
    HEIYE(2, R.drawable.read_mode_bg_heiye, R.color.heiye),
    HUYAN(3, R.drawable.read_mode_bg_huyan, R.color.huyan),
    HUAIJIU(4, R.drawable.read_mode_bg_huaijiu, R.color.huaijiu),
    QINGXIN(5, R.drawable.read_mode_bg_qingxin, R.color.qingxin),
    SHAONV(6, R.drawable.read_mode_bg_shaonv, R.color.shaonv);

    /**
     * Ids run from 1 to 6 in declaration order and are the keys that fromId looks up.
     */
    private int id;
    private int backgroundRes;
    private int colorRes;

    ReadTheme(int id, int backgroundRes, int colorRes) {
        this.id = id;
        this.backgroundRes = backgroundRes;
        this.colorRes = colorRes;
    }

    /**
     * Linear search over the values; an id with no match, such as 0 or 7, returns null, so callers
     * must check before use.
     */
    public static ReadTheme fromId(int id) {
        for (ReadTheme theme : ReadTheme.values()) {
            if (theme.getId() == id) {
                return theme;
            }
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getColorRes() {
        return colorRes;
    }
}
