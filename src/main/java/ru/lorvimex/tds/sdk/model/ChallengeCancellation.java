/*
 * Reasons a challenge was cancelled, each written to JSON as its two-digit code, e.g.
 * SDK_TRANSACTION_TIMEOUT as "08"; the codes are not consecutive.
 */
package ru.lorvimex.tds.sdk.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum  ChallengeCancellation {
    BY_CARDHOLDER("01"),
    DECOUPLED_AUTH_TRANSACTION_TIMEOUT("03"),
    TRANSACTION_ERROR("06"),
    UNKNOWN("07"),
    SDK_TRANSACTION_TIMEOUT("08");

    public final String jsonValue;

    ChallengeCancellation(String value) {
        this.jsonValue = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return jsonValue;
    }
}
