/*
 * Copies a list of Map.Entry pairs into one JSONObject with stringified keys; a repeated key keeps
 * its last value.
 */
package serialization;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class BatchJson {
    private BatchJson() {
    }

    /** The entries' keys and values as one JSON object. */
    public static JSONObject toJson(List<?> entries) throws JSONException {
        JSONObject json = new JSONObject();
        for (Object entry : entries) {
            // An element that is not a Map.Entry throws ClassCastException.
            Map.Entry<?, ?> pair = (Map.Entry<?, ?>) entry;
            json.put(String.valueOf(pair.getKey()), pair.getValue());
        }
        return json;
    }
}
