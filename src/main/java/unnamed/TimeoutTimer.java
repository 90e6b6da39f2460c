/*
 * Runs a callback once after a delay on its own named thread, unless it is cancelled first. The
 * thread sleeps for the timeout in milliseconds, as Thread.sleep takes it, and then runs
 * onTimeout. An interrupt from cancel ends the sleep and skips the callback. start and cancel both
 * lock the instance, so the started and cancelled flags change together with the thread calls.
 */
package unnamed;

import com.evbeno.sdk.spec.Logger;

public class TimeoutTimer {

    public final Thread thread;
    public boolean started;
    public boolean cancelled;

    /**
     * This counter is shared by all instances and grows with each timer to make thread names
     * distinct, for example trn-timeout-abc-0 and then trn-timeout-abc-1.
     */
    public static int threadCount = 0;

    public TimeoutTimer(final String sdkTransactionID, int timeout, final Runnable onTimeout) {
        thread = new Thread(() -> {
            try {
                ChallengeUtils.log(Logger.Level.INFO, "Timer started. sdkTransactionID: " + sdkTransactionID,
                        "TimeoutTimer", "constructor", 22, null);
                Thread.sleep(timeout);
                // With a null callback, the timer still sleeps and then ends quietly.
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
     * Starts the thread at most once, and not after cancel, since interrupting a thread that has
     * not started has no effect.
     */
    public synchronized void start() {
        if (!started && !cancelled) {
            thread.start();
            started = true;
        }
    }

    public synchronized void cancel() {
        cancelled = true;
        // If the sleep has already finished, this interrupt does not stop a callback that is
        // already running.
        thread.interrupt();
    }
}
