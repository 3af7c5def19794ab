/*
 * Single shared logger that writes an exception, with its stack trace, to the Android log under
 * the tag's name.
 */
package logging;

import android.util.Log;

public final class LoggerManager {
    private static final LoggerManager INSTANCE = new LoggerManager();

    public static LoggerManager getInstance() {
        return INSTANCE;
    }

    public void logException(BaseLogger.Tag tag, String message, Throwable e) {
        Log.e(tag.name(), message, e);
    }
}
