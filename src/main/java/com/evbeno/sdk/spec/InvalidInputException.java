package com.evbeno.sdk.spec;

/**
 * Thrown when an input parameter is invalid or missing.
 */
public class InvalidInputException extends RuntimeException {

    /**
     * Constructs a new instance of a InvalidInputException.
     *
     * @param message   message
     */
    public InvalidInputException(String message) {
        // Unchecked, so the throws clauses that name it bind no caller.
        super(message);
    }
}
