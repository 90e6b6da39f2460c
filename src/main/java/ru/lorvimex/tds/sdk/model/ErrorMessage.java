/*
 * Holds the fields of a protocol error message as public mutable fields, each with a getter and,
 * except messageType, a setter. Code can therefore fill it either through the fields or through
 * the accessors. messageType starts as MessageType.ERROR's string, and every other field stays
 * null until set.
 */
package ru.lorvimex.tds.sdk.model;

/**
 * The protocol error message ("Erro"): sent to the ACS by the SDK, and read from an ACS reply.
 */
public class ErrorMessage {

    /**
     * Has no setter, but being public it can still be assigned directly.
     */
    public String messageType = MessageType.ERROR.toString();
    public String messageVersion;
    public String errorCode;
    public String errorDescription;
    public String errorDetail;
    public String sdkTransID;
    public String acsTransID;
    public String threeDSServerTransID;

    public String getMessageType() {
        return messageType;
    }

    public String getMessageVersion() {
        return messageVersion;
    }

    public void setMessageVersion(String messageVersion) {
        this.messageVersion = messageVersion;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getSdkTransID() {
        return sdkTransID;
    }

    public void setSdkTransID(String sdkTransID) {
        this.sdkTransID = sdkTransID;
    }

    public String getAcsTransID() {
        return acsTransID;
    }

    public void setAcsTransID(String acsTransID) {
        this.acsTransID = acsTransID;
    }

    public String getThreeDSServerTransID() {
        return threeDSServerTransID;
    }

    public void setThreeDSServerTransID(String threeDSServerTransID) {
        this.threeDSServerTransID = threeDSServerTransID;
    }
}
