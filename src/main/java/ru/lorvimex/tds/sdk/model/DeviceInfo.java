/*
 * Device data payload serialized by Jackson as an object with keys in the order DV, DD, DPNA, SW.
 * DV is always "1.4"; DD goes through DeviceDataSerializer; DD, DPNA and SW are omitted when null
 * or empty.
 */
package ru.lorvimex.tds.sdk.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.List;
import java.util.Map;

import ru.lorvimex.tds.sdk.json.DeviceDataSerializer;

@JsonPropertyOrder({"DV", "DD", "DPNA", "SW"})
public class DeviceInfo {

    public static final String LOG_TAG = "DeviceInfo";

    @JsonProperty("DD")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonSerialize(using = DeviceDataSerializer.class)
    public final Map<String, String> data;

    // Left out of the JSON when null or without entries, so an empty map produces no DPNA key.
    @JsonProperty("DPNA")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public final Map<String, String> notAvailableData;

    @JsonProperty("SW")
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public final List<String> securityWarnings;

    public DeviceInfo(Map<String, String> data, Map<String, String> notAvailableData, List<String> securityWarnings) {
        this.data = data;
        this.notAvailableData = notAvailableData;
        this.securityWarnings = securityWarnings;
    }

    // Constant version, written under DV as a computed property, first in the key order.
    @JsonProperty("DV")
    public String getDataVersion() {
        return "1.4";
    }

    public Map<String, String> getData() {
        return data;
    }

    public Map<String, String> getNotAvailableData() {
        return notAvailableData;
    }

    public List<String> getSecurityWarnings() {
        return securityWarnings;
    }
}
