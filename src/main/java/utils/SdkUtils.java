/*
 * Supplies a session id made once per process, reports the active network type, and reads values
 * from one private shared preferences file. Configuration is kept per event type under keys built
 * by appending a suffix to the type, for example "PXL" giving "PXL_eventsUrl"; the getDefault
 * methods read those keys with a caller-supplied fallback, and the four id-list getters share
 * getEventIds, which parses comma-separated text. The first-session time is the one value this
 * class also writes.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.UUID;

/**
 * The session id, the device's connection and the events configuration that BaseEventManager
 * stores in "Mediation_Shared_Preferences".
 */
public final class SdkUtils {
    private static final String PREFERENCES = "Mediation_Shared_Preferences";
    /**
     * Generated when the class initializes, so every call in the same process returns the same id
     * and a new process gets a new one.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString();

    private SdkUtils() {
    }

    /** One id for the whole process. */
    public static String getSessionId() {
        return SESSION_ID;
    }

    /** "wifi" or "cellular" for the active network, or "none" without a connection. */
    public static String getConnectionType(Context context) {
        try {
            // Any exception here, including a null service, is printed and the method falls
            // through to "none".
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
                // Any connected network type other than Wi-Fi, Ethernet for instance, is reported
                // as "cellular".
                return network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "cellular";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "none";
    }

    /** The time of the first session, stored the first time it is asked; -1 when it can't be read. */
    public static synchronized long getFirstSessionTimestamp(Context context) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            // -1 marks a time not stored yet.
            long timestamp = preferences.getLong("firstSessionTimestamp", -1);
            if (timestamp == -1) {
                timestamp = System.currentTimeMillis();
                // commit writes before returning, and with the method synchronized two first calls
                // in this process store a single time.
                preferences.edit().putLong("firstSessionTimestamp", timestamp).commit();
            }
            return timestamp;
        } catch (Exception e) {
            // Callers get -1 both when preferences fail and, in principle, when -1 itself was
            // stored.
            return -1;
        }
    }

    public static String eventsUrlKey(String eventType) {
        return eventType + "_eventsUrl";
    }

    public static String formatterTypeKey(String eventType) {
        return eventType + "_formatterType";
    }

    public static String optOutEventsKey(String eventType) {
        return eventType + "_optOutEvents";
    }

    public static String optInEventsKey(String eventType) {
        return eventType + "_optInEvents";
    }

    public static String triggerEventsKey(String eventType) {
        return eventType + "_triggerEvents";
    }

    public static String nonConnectivityEventsKey(String eventType) {
        return eventType + "_nonConnectivityEvents";
    }

    public static String getDefaultEventsUrl(Context context, String eventType, String defaultUrl) {
        // Returns defaultUrl when the key was never stored.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(eventsUrlKey(eventType), defaultUrl);
    }

    public static String getDefaultFormatterType(Context context, String eventType, String defaultType) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(formatterTypeKey(eventType), defaultType);
    }

    public static int[] getDefaultOptOutEvents(Context context, String eventType) {
        return getEventIds(context, optOutEventsKey(eventType));
    }

    public static int[] getDefaultOptInEvents(Context context, String eventType) {
        return getEventIds(context, optInEventsKey(eventType));
    }

    public static int[] getDefaultTriggerEvents(Context context, String eventType) {
        return getEventIds(context, triggerEventsKey(eventType));
    }

    public static int[] getDefaultNonConnectivityEvents(Context context, String eventType) {
        return getEventIds(context, nonConnectivityEventsKey(eventType));
    }

    /** Reads ids stored as "5,7," back as {5, 7}; null when nothing is stored. */
    private static int[] getEventIds(Context context, String key) {
        // A missing key gives null, so callers can tell an unset list from a stored empty one.
        String stored = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
        if (stored == null) {
            return null;
        }
        // An empty string becomes an empty array, since "".split(",") would yield one empty part
        // that parseInt rejects; split also drops trailing empty parts, so a final comma adds no
        // id.
        String[] parts = stored.isEmpty() ? new String[0] : stored.split(",");
        int[] ids = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // trim allows spaces after commas; a non-numeric part throws NumberFormatException,
            // which is not caught here.
            ids[i] = Integer.parseInt(parts[i].trim());
        }
        return ids;
    }
}
