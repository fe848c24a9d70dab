package lib.time;

public class TimeUtil {

    /**
     * Now in seconds, the unit of the ad server's times (beginTime, dateline).
     */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
