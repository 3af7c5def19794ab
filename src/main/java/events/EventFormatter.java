package events;

import java.util.ArrayList;

import model.EventData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a batch and its common properties into the JSON body that the events server takes.
 */
public class EventFormatter {
    public String eventsUrl;
    private final String formatterType;

    public EventFormatter(String formatterType) {
        this.formatterType = formatterType;
    }

    public String getFormatterType() {
        return formatterType;
    }

    /** The common properties with the array "events" of {eventId, timestamp, data...}; "" on failure. */
    public String format(ArrayList<EventData> events, JSONObject commonProperties) {
        try {
            // Copied through a string, so putting "events" never changes the shared common
            // properties object.
            JSONObject body = new JSONObject(commonProperties.toString());
            JSONArray array = new JSONArray();
            for (EventData event : events) {
                JSONObject item = new JSONObject(event.getAdditionalDataAsString());
                // eventId and timestamp are put after the data, so they replace same-named keys in
                // it.
                item.put("eventId", event.eventId);
                item.put("timestamp", event.timestamp);
                array.put(item);
            }
            body.put("events", array);
            return body.toString();
        } catch (JSONException e) {
            // One JSON failure drops the whole body, not just the event that caused it.
            return "";
        }
    }

    /** Used only when no events URL is configured. */
    public String getDefaultUrl() {
        return "http://localhost/" + formatterType;
    }
}
