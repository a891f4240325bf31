/*
 * Waits one second on its own thread, then calls SdkUtils.initSdk again, which schedules another
 * wait if still not ready.
 */
package app.config;

public final class DelayedSdkInit implements Runnable {
    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
            SdkUtils.initSdk();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
