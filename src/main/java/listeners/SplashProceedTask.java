/*
 * Opens the next splash screen when run; SplashConfigCompleteListener posts it after 1000 ms when
 * no app-open id is set.
 */
package listeners;

import jsn.hdvideoplayer.activities.SplashActivity;

public final class SplashProceedTask implements Runnable {
    public final SplashActivity activity;

    public SplashProceedTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity.openNextScreen(activity);
    }
}
