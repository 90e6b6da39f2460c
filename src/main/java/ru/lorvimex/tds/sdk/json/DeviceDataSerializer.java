package ru.lorvimex.tds.sdk.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Writes the device data map. The values that DeviceDataCollector already serialized as JSON
 * (bonded Bluetooth devices, 32- and 64-bit ABIs) go out as JSON; all others as strings.
 */
public class DeviceDataSerializer extends JsonSerializer<Map<String, String>> {

    /**
     * Values under these keys are written raw, so they must already be valid JSON text.
     */
    public static final List<String> JSON_VALUE_CODES = Arrays.asList("A040", "A054", "A055");

    @Override
    public void serialize(Map<String, String> data, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        gen.writeStartObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            gen.writeFieldName(entry.getKey());
            if (JSON_VALUE_CODES.contains(entry.getKey())) {
                // The raw text is inserted unvalidated; one malformed value makes the whole device
                // data object unparsable.
                gen.writeRawValue(entry.getValue());
            } else {
                gen.writeString(entry.getValue());
            }
        }
        gen.writeEndObject();
    }
}
