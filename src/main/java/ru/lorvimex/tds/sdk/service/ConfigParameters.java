/*
 * Stores configuration values in a two-level map keyed first by group and then by parameter name.
 * A group's inner map is created on its first add and dropped once its last parameter is removed.
 * All three public operations are synchronized on the instance and reject a null group or name
 * before touching the map. Looking up or removing an absent group or name returns null instead of
 * failing.
 */
package ru.lorvimex.tds.sdk.service;

import com.evbeno.sdk.spec.InvalidInputException;

import java.util.HashMap;
import java.util.Map;

public final class ConfigParameters implements com.evbeno.sdk.spec.ConfigParameters {

    public final Map<String, Map<String, String>> groups = new HashMap<>();

    /**
     * Returns the existing inner map if there is one. Otherwise it stores and returns a fresh map
     * when isCreateIfNotExists is true, or returns null when it is false.
     */
    private Map<String, String> getGroupMap(final String group, boolean isCreateIfNotExists) {
        Map<String, String> gr = null;
        if (groups.containsKey(group)) {
            gr = groups.get(group);
        } else if (isCreateIfNotExists) {
            gr = new HashMap<>();
            groups.put(group, gr);
        }
        return gr;
    }

    private void checkGroupParamName(String group, String name) {
        if (group == null) {
            throw new InvalidInputException("Group can not be null");
        }

        if (name == null) {
            throw new InvalidInputException("Parameter name can not be null");
        }
    }

    @Override
    public synchronized void addParam(final String group, final String name, final String value) throws InvalidInputException {
        checkGroupParamName(group, name);

        // Null values are refused, so a null result from getParamValue through these methods means
        // the parameter is not set.
        if (value == null) {
            throw new InvalidInputException("Parameter value can not be null");
        }

        getGroupMap(group, true).put(name, value);
    }

    @Override
    public synchronized String getParamValue(final String group, final String name) throws InvalidInputException {
        checkGroupParamName(group, name);

        String res = null;
        Map<String, String> gr = getGroupMap(group, false);
        if (gr != null) {
            res = gr.get(name);
        }
        return res;
    }

    @Override
    public synchronized String removeParam(final String group, final String name) throws InvalidInputException {
        checkGroupParamName(group, name);

        String res = null;
        Map<String, String> gr = getGroupMap(group, false);
        if (gr != null) {
            res = gr.remove(name);
            // Empty groups are deleted. For example, removing the only parameter of group "common"
            // removes "common" itself, so later lookups find no group rather than an empty map.
            if (gr.size() == 0) {
                groups.remove(group);
            }
        }
        return res;
    }

}
