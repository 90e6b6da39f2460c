package unnamed;

import com.evbeno.sdk.spec.Logger;

public class TimeoutTimer {

    public final Thread thread;
    public boolean started;

    public static int threadCount = 0;

    /**
     * Sleeps for timeout milliseconds on its own thread, then runs onTimeout on that thread, not
     * the UI thread.
     */
    public TimeoutTimer(final String sdkTransactionID, int timeout, final Runnable onTimeout) {
        thread = new Thread(() -> {
            try {
                ChallengeUtils.log(Logger.Level.INFO, "Timer started. sdkTransactionID: " + sdkTransactionID,
                        "TimeoutTimer", "constructor", 22, null);
                Thread.sleep(timeout);
                if (onTimeout != null) {
                    ChallengeUtils.log(Logger.Level.INFO, "Timer timed out. sdkTransactionID: " + sdkTransactionID,
                            "TimeoutTimer", "constructor", 25, null);
                    onTimeout.run();
                }
            } catch (InterruptedException e) {
                ChallengeUtils.log(Logger.Level.INFO, "Timer interrupted. sdkTransactionID: " + sdkTransactionID,
                        "TimeoutTimer", "constructor", 29, null);
            }
        }, "trn-timeout-" + sdkTransactionID + "-" + threadCount++);
    }

    /**
     * Starts the thread at most once; a Thread cannot be restarted, so start after cancel throws
     * IllegalThreadStateException.
     */
    public synchronized void start() {
        if (!started) {
            thread.start();
            started = true;
        }
    }

    /**
     * Interrupting ends the sleep and skips onTimeout; after it has fired, interrupt has no
     * effect.
     */
    public synchronized void cancel() {
        thread.interrupt();
        started = false;
    }
}
