/*
 * A singleton manager for the "PXL" event type with the "outcome" formatter. It adds no session
 * depth, placement or connection type, treats every event as a trigger when no trigger list is
 * set, and drops failed batches instead of storing them.
 */
package events;

import model.EventData;

import java.util.ArrayList;

public final class OutcomeEventManager extends BaseEventManager {
    public static final OutcomeEventManager INSTANCE = new OutcomeEventManager();

    static {
        // These fields are set before init(), which reads them to build the formatter and name the
        // thread.
        INSTANCE.formatterMode = 0;
        INSTANCE.formatterType = "outcome";
        INSTANCE.eventType = "PXL";
        INSTANCE.init();
    }

    @Override
    public final int getSessionDepth(EventData eventData) {
        return 1;
    }

    @Override
    public final boolean shouldAttachPlacement(EventData eventData) {
        return false;
    }

    @Override
    public final boolean shouldAddSessionDepth(EventData eventData) {
        return false;
    }

    @Override
    public final String getPlacementName(int eventId) {
        return "";
    }

    @Override
    public final boolean shouldPersist(EventData eventData) {
        // With no configured triggerEvents, every event sets triggerEventReceived, so each one
        // flushes while sendingEnabled is true.
        return true;
    }

    @Override
    public final boolean isConnectionEligible(EventData eventData) {
        return false;
    }

    /**
     * Because nothing is saved, failed or unformattable batches are discarded and
     * totalEventsToSend is not recomputed.
     */
    @Override
    public final void saveEventsToStorage(ArrayList<EventData> eventList) {
        // outcome events are not kept in local storage
    }

    @Override
    public final void onInit() {

    }
}
