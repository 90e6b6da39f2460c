package com.evbeno.sdk.spec;

/**
 * Interface for notifying the 3DS Requestor App with a received ErrorCode or ErrorResponse
 * resulting in a protocol error condition.
 */
public interface ProtocolErrorEvent {

    /**
     * Gets the SDK transaction identifier.
     *
     * @return  the SDK transaction identifier
     */
    String getSDKTransactionID();

    /**
     * Gets the 3DS error message instance for the protocol error.
     *
     * @return  3DS error message
     */
    ErrorMessage getErrorMessage();

}
