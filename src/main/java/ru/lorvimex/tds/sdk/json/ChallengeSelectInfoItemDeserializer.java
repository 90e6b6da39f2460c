/*
 * Turns a JSON object into a single ChallengeSelectInfoItem, taking a field name as the item name
 * and that field's value, as text, as the item value.
 */
package ru.lorvimex.tds.sdk.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import ru.lorvimex.tds.sdk.model.ChallengeSelectInfoItem;

public class ChallengeSelectInfoItemDeserializer extends JsonDeserializer<ChallengeSelectInfoItem> {
    @Override
    public ChallengeSelectInfoItem deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        TreeNode rootNode = jp.readValueAsTree();
        ChallengeSelectInfoItem item = null;
        if (rootNode.isObject()) {
            ObjectNode objectNode = (ObjectNode) rootNode;
            // Each field replaces the item built before it, so the last field wins:
            // {"a":"1","b":"2"} gives name b, value 2.
            Iterator<Map.Entry<String, JsonNode>> it = objectNode.fields();
            while (it.hasNext()) {
                Map.Entry<String, JsonNode> entry = it.next();
                // asText turns a number such as 5 into "5"; a nested object or array yields an
                // empty string.
                item = new ChallengeSelectInfoItem(entry.getKey(), entry.getValue().asText());
            }
        }
        // Null when the input is not an object, such as an array or a string, or when it is an
        // empty object.
        return item;
    }
}
