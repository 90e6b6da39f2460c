/*
 * Supported message versions, serialized as "2.1.0" or "2.2.0"; CReq uses V2_1_0 as its default.
 */
package ru.lorvimex.tds.sdk.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum MessageVersion {
    V2_1_0("2.1.0"),
    V2_2_0("2.2.0");

    public final String strValue;

    MessageVersion(String stringValue) {
        strValue = stringValue;
    }

    @Override
    @JsonValue
    public String toString() {
        return strValue;
    }
}
