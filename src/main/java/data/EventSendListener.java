package data;

import java.util.ArrayList;

/**
 * Told whether a batch reached the events server, with the batch.
 */
public interface EventSendListener {
    /**
     * events is the batch that was handed to the send task; success is false unless the answer was
     * 200.
     */
    void onEventsSent(boolean success, ArrayList events);
}
