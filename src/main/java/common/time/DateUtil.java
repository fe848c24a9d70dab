package common.time;

import java.util.Calendar;

public class DateUtil {

    /**
     * Whether the time in ms falls on today's date (local time).
     */
    public static boolean isSameDay(final long time) {
        final Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        final Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
