package logging;

import android.util.Log;

/**
 * The library's log channels, each logging under its own name.
 */
public enum Logger {
    /**
     * Each constant's name is its Log tag, so tests read the INTERNAL and EVENT logs by these
     * names.
     */
    INTERNAL, EVENT;

    public void error(String message) {
        Log.e(name(), message);
    }

    public void info(String message) {
        Log.i(name(), message);
    }
}
