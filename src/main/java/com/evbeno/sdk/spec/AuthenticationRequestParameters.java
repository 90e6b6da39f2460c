package com.evbeno.sdk.spec;

/**
 * The Authentication Request Parameters object contains data
 * encrypted by the SDK that will be placed in an AReq message.
 */
public interface AuthenticationRequestParameters {

    /**
     * Gets the device data.
     *
     * @return  the device data.
     */
    String getDeviceData();

    /**
     * Gets the SDK transaction identifier.
     *
     * @return  the SDK transaction identifier.
     */
    String getSDKTransactionID();

    /**
     * Gets the SDK application identifier.
     *
     * @return  the SDK application identifier.
     */
    String getSDKAppID();

    /**
     * Gets the SDK reference number.
     *
     * @return  the SDK reference number.
     */
    String getSDKReferenceNumber();

    /**
     * Gets the SDK ephemeral public key.
     *
     * @return  the SDK ephemeral public key.
     */
    String getSDKEphemeralPublicKey();

    /**
     * Gets the 3DS message version number.
     *
     * @return  the 3DS message version number.
     */
    String getMessageVersion();

}
