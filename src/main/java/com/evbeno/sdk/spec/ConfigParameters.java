package com.evbeno.sdk.spec;

/**
 * The Config Parameters interface allows the 3DS SDK to
 * retrieve configuration parameters from a configuration file.
 */
public interface ConfigParameters {


    /**
     * Add an entry to your configuration list.  This will update or add a new value.
     *
     * @param group The group name of the entry.
     * @param name The key name for the entry.
     * @param value The value for the entry.
     * @throws InvalidInputException if group, name or value is empty or null
     */
    void addParam(String group, String name, String value) throws InvalidInputException;

    /**
     * Retrieve a value given a group and a key.
     *
     * @param group The group name of the entry.
     * @param name The key name for the entry.
     * @return The value for the group and key specified or null
     * @throws InvalidInputException if group or name is empty or null
     */
    String getParamValue(String group, String name) throws InvalidInputException;

    /**
     * Removes an entry from your configuration list.
     *
     * @param group The group name of the entry.
     * @param name The key name for the entry.
     * @return The value removed or null
     * @throws InvalidInputException if group or name is empty or null
     */
    String removeParam(String group, String name) throws InvalidInputException;
}
