/*
 * Holds one event's data, where additionalData may start null: addData creates it on first use,
 * and getAdditionalDataAsString returns "{}" for null, so stored and formatted events always carry
 * a JSON object.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics event: its id, when it happened and its additional data.
 */
public class EventData {
    public int eventId;
    public long timestamp;
    public JSONObject additionalData;

    public EventData(int eventId, long timestamp, JSONObject additionalData) {
        this.eventId = eventId;
        this.timestamp = timestamp;
        this.additionalData = additionalData;
    }

    public void addData(String key, Object value) {
        if (additionalData == null) {
            additionalData = new JSONObject();
        }
        try {
            additionalData.put(key, value);
        } catch (JSONException e) {
            // A value JSONObject rejects, such as a NaN number, is printed and not added.
            e.printStackTrace();
        }
    }

    public String getAdditionalDataAsString() {
        return additionalData == null ? "{}" : additionalData.toString();
    }
}
