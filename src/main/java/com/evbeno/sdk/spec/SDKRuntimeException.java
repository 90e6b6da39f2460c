package com.evbeno.sdk.spec;

/**
 * Thrown when a SDK runtime error occurs.
 */
public class SDKRuntimeException extends RuntimeException {

    /**
     * Constructs a new instance of a SDKRuntimeException.
     *
     * @param message   message
     * @param thrown   exception that caused this runtime exception
     */
    public SDKRuntimeException(String message, Throwable thrown) {
        // Keeps the cause for stack traces while callers see only the given message.
        super(message, thrown);
    }


    /**
     * Constructs a new instance of a SDKRuntimeException.
     *
     * @param message   message
     */
    public SDKRuntimeException(String message) {
        super(message);
    }



    /**
     * Constructs a new instance of a SDKRuntimeException.
     *
     * @param exception   exception that caused this runtime exception
     */
    public SDKRuntimeException(Throwable exception) {
        // The cause's own message becomes this exception's message. A null cause throws
        // NullPointerException here, before super runs.
        super(exception.getMessage(), exception);
    }
}
