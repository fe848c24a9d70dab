package lib.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class Logger {

    public static void log(final Class<?> source, final String message) {
        Log.d(source.getSimpleName(), message);
    }

    /**
     * Tells the user: a short toast.
     */
    public static void log(final Context context, final String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a custom view as a long toast.
     */
    public static void showView(final Context context, final View view) {
        final Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
