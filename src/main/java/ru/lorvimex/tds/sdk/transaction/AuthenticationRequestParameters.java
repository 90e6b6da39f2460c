/*
 * Immutable holder of the AReq values. The constructor stores six strings in final fields, and
 * each getter returns one of them unchanged. Nothing is validated, so nulls pass straight through.
 */
package ru.lorvimex.tds.sdk.transaction;

/**
 * The AReq parameters of one transaction, as the 3DS Requestor App hands them to its 3DS Server.
 */
public final class AuthenticationRequestParameters implements com.evbeno.sdk.spec.AuthenticationRequestParameters {

    public final String sdkTransactionID;
    public final String deviceData;
    public final String sdkEphemeralPublicKey;
    public final String sdkAppID;
    public final String sdkReferenceNumber;
    public final String messageVersion;

    /**
     * All six parameters are Strings taken by position, so swapping two arguments still compiles
     * and silently mislabels values.
     */
    public AuthenticationRequestParameters(String sdkTransactionID, String deviceData, String sdkEphemeralPublicKey,
                                           String sdkAppID, String sdkReferenceNumber, String messageVersion) {
        this.sdkTransactionID = sdkTransactionID;
        this.deviceData = deviceData;
        this.sdkEphemeralPublicKey = sdkEphemeralPublicKey;
        this.sdkAppID = sdkAppID;
        this.sdkReferenceNumber = sdkReferenceNumber;
        this.messageVersion = messageVersion;
    }

    @Override
    public String getDeviceData() {
        return deviceData;
    }

    @Override
    public String getSDKTransactionID() {
        return sdkTransactionID;
    }

    @Override
    public String getSDKAppID() {
        return sdkAppID;
    }

    @Override
    public String getSDKReferenceNumber() {
        return sdkReferenceNumber;
    }

    @Override
    public String getSDKEphemeralPublicKey() {
        return sdkEphemeralPublicKey;
    }

    @Override
    public String getMessageVersion() {
        return messageVersion;
    }
}
