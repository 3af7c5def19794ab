package common;

import org.json.JSONObject;

/**
 * The properties that every events batch carries.
 */
public final class CommonProperties {
    /**
     * One object per process, so a change to properties reaches every later batch.
     */
    private static final CommonProperties INSTANCE = new CommonProperties();

    public final JSONObject properties = new JSONObject();

    public static CommonProperties getInstance() {
        return INSTANCE;
    }
}
