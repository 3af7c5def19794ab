/*
 * Relays a send result from the listener call to the manager's event thread by posting an
 * EventSendRunnable that carries the result and the events to that thread's handler.
 */
package events;

import java.util.ArrayList;

import data.EventSendListener;

/**
 * Finishes a send on the manager's event thread.
 */
public final class EventSendCallback implements EventSendListener {
    public final BaseEventManager eventManager;

    public EventSendCallback(BaseEventManager eventManager) {
        this.eventManager = eventManager;
    }

    @Override
    public void onEventsSent(boolean success, ArrayList events) {
        eventManager.eventThread.handler.post(new EventSendRunnable(this, success, events));
    }
}
