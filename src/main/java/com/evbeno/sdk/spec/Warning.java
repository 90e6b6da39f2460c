package com.evbeno.sdk.spec;

/**
 * Interface implemented by the SDK for reporting informational and
 * security warnings. The data provided from the instance includes:
 * <ul>
 *     <li>Warning ID</li>
 *     <li>Warning Message</li>
 *     <li>Severity</li>
 * </ul>
 */
public interface Warning {

    /**
     * Warning severity levels
     */
    enum Severity {
        /**
         * Listed from lowest to highest, so ordinal() and compareTo rank severity. Inserting a
         * level between these shifts those ranks.
         */
        LOW,
        MEDIUM,
        HIGH
    }

    /**
     * Gets the warning identifier.
     * @return  the warning identifier
     */
    String getID();

    /**
     * Gets the message associated with the warning.
     *
     * @return  the message associated with the warning
     */
    String getMessage();

    /**
     * Gets the severity level of this warning.
     *
     * @return  the severity level
     */
    Severity getSeverity();
}
