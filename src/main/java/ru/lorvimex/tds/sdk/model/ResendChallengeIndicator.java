/*
 * Yes/no resend flag written to JSON as "Y" or "N"; unlike the similar enums it has no fromString.
 */
package ru.lorvimex.tds.sdk.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ResendChallengeIndicator {
    YES("Y"),
    NO("N");

    public final String jsonValue;

    ResendChallengeIndicator(String value) {
        this.jsonValue= value;
    }

    @Override
    @JsonValue
    public String toString() {
        return this.jsonValue;
    }
}
