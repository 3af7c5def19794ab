package androidx.fragment.app;

import org.json.JSONObject;

/**
 * The user segment that flushEvents adds to the common properties (the project's own class).
 */
public class CoM9_2 {
    /** The segment id. */
    public String aUM;
    /** The segment's own keys and values. */
    public JSONObject AUK = new JSONObject();
}
