package com.evbeno.sdk.spec;

/**
 * The Error Message interface containing the Error Code
 * and the Error description that is placed in an Erro message
 * by a 3DS Server, DS, or ACS processing 3DS messages.
 */
public interface ErrorMessage {

    /**
     * Gets the 3DS Server transaction identifier.
     *
     * @return  the 3DS Server transaction identifier
     */
    String getTransactionID();

    /**
     * Gets the error code.
     *
     * @return  the error code
     */
    String getErrorCode();

    /**
     * Gets the error description.
     *
     * @return the error description.
     */
    String getErrorDescription();

    /**
     * Gets the error details.
     *
     * @return the error details.
     */
    String getErrorDetails();

}
