/*
 * Yes/no completion flag written to JSON as "Y" or "N".
 */
package ru.lorvimex.tds.sdk.model;

import com.fasterxml.jackson.annotation.JsonValue;

public enum ChallengeCompletionIndicator {
    YES("Y"),
    NO("N");

    public final String jsonValue;

    ChallengeCompletionIndicator(String value) {
        this.jsonValue = value;
    }

    @Override
    @JsonValue
    public String toString() {
        return this.jsonValue;
    }

    /**
     * Matches case-insensitively, so "n" gives NO; null or any other text throws
     * IllegalArgumentException.
     */
    public static ChallengeCompletionIndicator fromString(String string) {

        for (ChallengeCompletionIndicator value : values()) {
            if (value.jsonValue.equalsIgnoreCase(string)) {
                return value;
            }
        }
        // The message includes the rejected input, so "x" gives "...for value x".
        throw new IllegalArgumentException("Unable to create enum for value " + string);
    }
}
