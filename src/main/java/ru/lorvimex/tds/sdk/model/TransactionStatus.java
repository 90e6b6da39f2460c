package ru.lorvimex.tds.sdk.model;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The transaction status
 */
public enum TransactionStatus {

    /**
     * Authentication/ Account Verification Successful
     */
    AUTH_SUCCESS("Y"),

    /**
     * Not Authenticated /Account Not Verified; Transaction denied
     */
    AUTH_DENIED("N"),

    /**
     * Authentication/ Account Verification Could Not Be Performed; Technical or other problem, as indicated in ARes or RReq
     */
    AUTH_COULD_NOT_BE_PERFORMED("U"),

    /**
     * Attempts Processing Performed; Not Authenticated /Verified , but a proof of attempted authentication/ verification is provided
     */
    ATTEMPTS_PERFORMED("A"),

    /**
     * Challenge Required; Additional authentication is required using the CReq/CRes
     */
    CHALLENGE_REQUIRED("C"),

    /**
     * Challenge Required; Decoupled Authentication confirmed.
     */
    DECOUPLED_CHALLENGE_REQUIRED("D"),

    /**
     * Authentication/ Account Verification Rejected; Issuer is rejecting authentication/verification and request that authorisation not be attempted.
     */
    AUTH_REJECTED("R"),

    /**
     * Challenge using Results Request / Results Response
     */
    INFORMATIONAL("I");

    public final String jsonValue;

    TransactionStatus(final String jsonValue) {
        this.jsonValue = jsonValue;
    }

    /**
     * Maps a wire code to its constant, ignoring case, so "y" and "Y" both give AUTH_SUCCESS. A
     * null or unknown code matches nothing and throws IllegalArgumentException.
     */
    public static TransactionStatus fromString(String value) {
        for (TransactionStatus status : TransactionStatus.values()) {
            if (status.jsonValue.equalsIgnoreCase(value)) {
                return status;
            }
        }
        throw new IllegalArgumentException("Unable to create enum for value " + value);
    }

    /**
     * Jackson writes the one-letter code rather than the constant name, so serialized JSON carries
     * "C", not "CHALLENGE_REQUIRED".
     */
    @JsonValue
    @Override
    public String toString() {
        return this.jsonValue;
    }
}
