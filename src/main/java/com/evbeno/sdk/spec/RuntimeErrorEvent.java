package com.evbeno.sdk.spec;

/**
 * The RuntimeErrorEvent interface is used by the ChallengeStatusReceiver
 * interface to notify the 3DS Requestor App of runtime errors occurring in the SDK.
 */
public interface RuntimeErrorEvent {

    /**
     * Gets the error code for the SDK 3DS transaction.
     *
     * @return  the error code
     */
    String getErrorCode();

    /**
     * Gets the error message for the SDK 3DS transaction.
     *
     * @return  the error message description
     */
    String getErrorMessage();
}
