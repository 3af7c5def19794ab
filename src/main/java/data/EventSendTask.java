/*
 * Posts one batch body over HTTP on a background thread and reports the outcome on the main
 * thread. Parameters come in the order body, URL, event list; the list is kept in a field so that
 * onPostExecute, which receives only the result, can hand it to the listener too.
 */
package data;

import android.os.AsyncTask;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import logging.Logger;

/**
 * POSTs one batch: execute(body, url, events). A 200 answer is success.
 */
public class EventSendTask extends AsyncTask<Object, Void, Boolean> {
    private final EventSendListener listener;
    private ArrayList events;

    public EventSendTask(EventSendListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        events = (ArrayList) params[2];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL((String) params[1]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(((String) params[0]).getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            // Only status 200 counts; any other code, including other 2xx codes, reports failure.
            return code == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            // Bad URLs, connection errors and wrong parameter types all end here and report
            // failure.
            Logger.INTERNAL.error("Sending events failed: " + e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        listener.onEventsSent(success, events);
    }
}
