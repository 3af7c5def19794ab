/*
 * Starts a named looper thread that has an uncaught-exception handler, and exposes the thread's
 * Handler so that work can be posted to it.
 */
package events;

import android.os.Handler;
import android.os.HandlerThread;

import logging.ThreadExceptionHandler;

public final class EventDispatchThread extends Thread {

    public static EventDispatchThread instance;

    public LooperThread looperThread;

    public EventDispatchThread() {
        looperThread = new LooperThread(EventDispatchThread.class.getSimpleName());
        looperThread.start();
        // getLooper() waits until the started thread's looper exists, so the handler is valid
        // right after construction.
        looperThread.handler = new Handler(looperThread.getLooper());
    }

    public final class LooperThread extends HandlerThread {
        public Handler handler;
        public LooperThread(String name) {
            super(name);
            setUncaughtExceptionHandler(new ThreadExceptionHandler());
        }
    }
}
