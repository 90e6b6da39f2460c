/*
 * Two-valued yes/no flag that Jackson writes as its one-letter code, because toString carries
 * @JsonValue and returns jsonValue.
 */
package ru.lorvimex.tds.sdk.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum WhitelistingIndicator {
    YES("Y"),
    NO("N");

    public final String jsonValue;

    WhitelistingIndicator(final String jsonValue) {
        this.jsonValue = jsonValue;
    }

    @JsonValue
    @Override
    public String toString() {
        return this.jsonValue;
    }
}
