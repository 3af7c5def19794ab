/*
 * Logs an exception that ends a thread, with the thread's name, under the NATIVE tag through
 * LoggerManager.
 */
package logging;

/**
 * Logs what ends a library thread.
 */
public class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        LoggerManager.getInstance().logException(BaseLogger.Tag.NATIVE, "Uncaught exception in thread " + thread.getName(), e);
    }
}
