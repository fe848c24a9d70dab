/*
 * Delayed task that sends message 1 to uiHandler, which leads to the eye-protect dialog.
 */
package com.ads.scheduler;

class EyeProtectRunnable implements Runnable {
    @Override
    public void run() {
        AdManager.uiHandler.obtainMessage(1).sendToTarget();
    }
}
