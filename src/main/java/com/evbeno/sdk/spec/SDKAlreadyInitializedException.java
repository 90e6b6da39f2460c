package com.evbeno.sdk.spec;

/**
 * Thrown when the 3DS SDK {@linkplain ThreeDS2Service#initialize} method is invoked more than once.
 */
public class SDKAlreadyInitializedException extends RuntimeException {

    /**
     * Constructs a new instance of a SDKAlreadyInitializedException.
     *
     * @param message   message
     */
    public SDKAlreadyInitializedException(String message) {
        // Unchecked, so callers of initialize are not forced to declare or catch it.
        super(message);
    }
}
