/*
 * Converts dip to pixels, rounded half up: 3 dip at density 1.5 gives 5.
 */
package lib.util;

import android.content.Context;

public class DisplayUtil {

    public static int dipToPx(final Context context, final float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
