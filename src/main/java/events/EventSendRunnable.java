/*
 * Applies the result of a batch send to its manager. On success it recomputes the pending count as
 * memory plus storage. On failure it logs the error and hands the unsent batch to
 * saveEventsToStorage().
 */
package events;

import java.util.ArrayList;

import logging.Logger;

import model.EventData;

public final class EventSendRunnable implements Runnable {
    public boolean success;
    public ArrayList events;
    public EventSendCallback owner;

    public EventSendRunnable(EventSendCallback callback, boolean success, ArrayList list) {
        owner = callback;
        this.success = success;
        events = list;
    }

    @Override
    public final void run() {
        if (success) {
            BaseEventManager eventManager = this.owner.eventManager;
            ArrayList<EventData> storedEvents = eventManager.database.loadEvents(eventManager.eventType);
            // The recount includes the excess events that mergeEventLists() wrote back to storage.
            eventManager.totalEventsToSend = eventManager.events.size() + storedEvents.size();
            return;
        }
        Logger.INTERNAL.error("Failed to send events. Saving them back to storage.");
        this.owner.eventManager.saveEventsToStorage(this.events);
    }
}
