/*
 * Runnable that, when run, sends the splash activity on to its next screen.
 */
package com.ralvilor.activitys;

final class SplashActivity$3 implements Runnable {
    final SplashActivity activity;

    SplashActivity$3(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.jumpToNext();
    }
}
