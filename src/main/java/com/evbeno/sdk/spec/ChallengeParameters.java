package com.evbeno.sdk.spec;

/**
 * The Challenge Parameters object contains key values from the 3DS message
 * received by the 3DS Requestor App through the ChallengeStatusReceiver interface.
 * The 3DS Requestor App will place these data elements on to the Challenge Response
 * message which are then passed to the ACS for validation and authentication processing.
 */
public interface ChallengeParameters {

    /**
     * Sets the 3DS server transaction identifier.
     *
     * @param value the 3DS server transaction identifier
     */
    void set3DSServerTransactionID(String value);

    /**
     * Sets the ACS transaction identifier.
     *
     * @param value the ACS transaction identifier
     */
    void setAcsTransactionID(String value);

    /**
     * Sets the ACS reference number.
     *
     * @param value the ACS reference number
     */
    void setAcsRefNumber(String value);

    /**
     * Sets the ACS signed content.
     *
     * @param value the ACS signed content
     */
    void setAcsSignedContent(String value);

    /**
     * Gets the 3DS server transaction identifier.
     *
     * @return  the 3DS server transaction identifier
     */
    String get3DSServerTransactionID();

    /**
     * Gets the ACS transaction identifier.
     *
     * @return  the ACS transaction identifier
     */
    String getAcsTransactionID();

    /**
     * Gets the ACS reference number.
     *
     * @return  the ACS reference number
     */
    String getAcsRefNumber();

    /**
     * Gets the ACS signed content.
     *
     * @return  the ACS signed content
     */
    String getAcsSignedContent();


    /**
     * Sets the 3DS requestor application Url.
     *
     * @param value the 3DS requestor application url
     */
    void setThreeDSRequestorAppURL(String value);


    /**
     * Gets the 3DS requestor application Url.
     *
     * @return  the 3DS requestor application url.
     */
    String getThreeDSRequestorAppURL();
}
