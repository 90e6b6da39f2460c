package ru.lorvimex.tds.sdk.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum MessageType {
    /**
     * Challenge Request Message: This message is sent by the 3DS SDK to the ACS when executing the CReq challenge request
     * in order to transmit challenge data to the ACS.
     */
    CREQ("CReq"),

    /**
     * Challenge Response Message: This message is sent by the ACS to the 3DS SDK to communicate the challenge data.
     */
    CRES("CRes"),

    /**
     * Authentication Request Message: This message is sent by the 3DS Server to the DS as part of the 3-D Secure
     * request and subsequently routed by the DS to the ACS. This may include conveyance of cardholder information,
     * device information, transaction data, SDK session ID, etc.
     */
    AREQ("AReq"),

    /**
     * Authentication Response Messages: This message is sent by the ACS either directly to the 3DS Server (if the
     * Frictionless Flow is performed) as part of the 3-D Secure response or to the DS to be routed back to the 3DS
     * Server as part of the 3-D Secure response. This includes the result of an attempted authentication.
     */
    ARES("ARes"),

    /**
     * The Error Message shall be used to respond to any ‘card originated’ (sent by the ACS) message that does not
     * adhere to the Data Element Format requirements. On ‘app-based’ interactions, an ACS that receives an invalid
     * request message may respond with an Error Message if the ACS is able to determine that the invalid request
     * message is part of a valid transaction but that the ACS is unable to address the request.
     */
    ERROR("Erro");

    public final String strValue;

    MessageType(String stringValue) {
        strValue = stringValue;
    }

    /**
     * Jackson serializes the wire name instead of the constant name.
     */
    @Override
    @JsonValue
    public String toString() {
        return strValue;
    }
}
