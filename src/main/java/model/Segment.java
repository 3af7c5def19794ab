package model;

import org.json.JSONObject;

/**
 * The user segment that flushEvents adds to the common properties (the project's own class).
 */
public class Segment {
    /** The segment id. */
    public String id;
    /** The segment's own keys and values. */
    public JSONObject customKeys = new JSONObject();
}
