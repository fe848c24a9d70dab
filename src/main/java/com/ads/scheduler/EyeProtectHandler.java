/*
 * Callback for AdManager.uiHandler: message 1 shows the eye-protect dialog on the activity held in
 * AdManager.activity, and other codes are ignored.
 */
package com.ads.scheduler;

import android.os.Handler;
import android.os.Message;

class EyeProtectHandler implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AdManager.showEyeProtectDialog(AdManager.activity);
                break;
            default:
                break;
        }
        return false;
    }
}
