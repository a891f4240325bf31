/*
 * Runnable that, when run, stores its fixed int into BigBannerManager.marginBase.
 */
package app.ads;

public final class IntAssignTask implements Runnable {

    public final int value;

    public IntAssignTask(int value) {
        this.value = value;
    }

    @Override
    public void run() {
        BigBannerManager.marginBase = value;
    }
}
