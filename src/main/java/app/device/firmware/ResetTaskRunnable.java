/*
 * Stateless shared Runnable that calls LogoutHelper.showRestart with false and 0L each time it
 * runs.
 */
package app.device.firmware;

public final class ResetTaskRunnable implements Runnable {
    public static final ResetTaskRunnable INSTANCE = new ResetTaskRunnable();

    @Override
    public final void run() {
        LogoutHelper.INSTANCE.showRestart(false, 0L);
    }
}
