package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's network work off the UI thread.
 */
public final class BackgroundExecutors {
    /**
     * Cached pool: threads are created on demand with no upper bound, and idle ones are reclaimed.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
