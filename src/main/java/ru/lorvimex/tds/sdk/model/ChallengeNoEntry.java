/*
 * Single-value flag serialized as "Y".
 */
package ru.lorvimex.tds.sdk.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ChallengeNoEntry {
    YES("Y");


    public final String jsonValue;

    ChallengeNoEntry(String value) {
        this.jsonValue = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return this.jsonValue;
    }

    /**
     * Only "Y" or "y" yields YES; "N", null or any other text throws IllegalArgumentException,
     * since no NO constant exists.
     */
    public static ChallengeNoEntry fromString(String string) {
        for (ChallengeNoEntry value : values()) {
            if (value.jsonValue.equalsIgnoreCase(string)) {
                return value;
            }
        }
        throw new IllegalArgumentException("Unable to create enum for value " + string);
    }
}
