package com.evbeno.sdk.spec;

/**
 * Thrown when a 3DS SDK method is invoked before {@linkplain ThreeDS2Service#initialize}.
 */
public class SDKNotInitializedException extends RuntimeException {

    /**
     * Constructs a new instance of a SDKNotInitializedException.
     *
     * @param message   message
     */
    public SDKNotInitializedException(String message) {
        // Unchecked like InvalidInputException, so callers are never forced to catch it.
        super(message);
    }
}
