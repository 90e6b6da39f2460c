/*
 * Single-method callback, invoked through onComplete with no arguments and no result.
 */
package unnamed;

public interface CompletionCallback {

    void onComplete();
}
