package common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

public class DialogHelper {

    /**
     * Makes the dialog 90% of the screen's width, its height as its content needs.
     */
    public static void apply(final Context context, final Dialog dialog) {
        final WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = context.getResources().getDisplayMetrics().widthPixels * 9 / 10;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }
}
