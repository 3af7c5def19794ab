/*
 * Collects analytics events for one event type and turns them into sent batches. A subclass sets
 * eventType, formatterType and formatterMode and then calls init(), which starts a private handler
 * thread. loadConfiguration() then supplies the database, the Context and the stored settings.
 * Events pass through addEvent(), which does all of its work on that thread: it enriches each
 * event, filters it through the opt-in and opt-out lists, and keeps it in the events list. From
 * there the event is either written to the database or merged by flushEvents() into a batch for
 * EventSendTask. The events list and the database reads and writes are guarded by lock, and the
 * save* setters keep each list and URL both in a field and in SharedPreferences.
 */
package events;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Base64;

import batch.BatchDataSource;

import common.CommonProperties;

import data.EventDatabase;
import data.EventSendTask;

import logging.BaseLogger;
import logging.Logger;
import logging.LoggerManager;

import mediation.Mediation;
import mediation.SessionParams;

import model.EventData;
import model.Segment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import serialization.BatchJson;
import serialization.PayloadEncoder;

import utils.SdkUtils;

/**
 * Abstract base for the per-type managers; a subclass such as OutcomeEventManager must set
 * eventType, formatterType and formatterMode before init() runs, because init() reads them.
 */
public abstract class BaseEventManager {
    public Context context;
    public Map<String, String> commonParams = new HashMap<>();
    public Map<String, String> extraParams = new HashMap<>();
    public String eventType;
    public EventHandlerThread eventThread;
    public EventDatabase database;
    public int[] optOutEvents; //events that won't be sent
    /**
     * Checked only when optOutEvents has no elements; when both lists are set, the opt-out list
     * alone decides.
     */
    public int[] optInEvents; //the only events that will be sent
    /**
     * When this has elements it replaces nonConnectivityEventSet as the list of ids to shift while
     * offline.
     */
    public int[] nonConnectivityEvents;

    /**
     * Pending events not yet stored or sent; every add, clear and save of it happens under lock.
     */
    public ArrayList<EventData> events;
    /**
     * When true, the formatted batch is encoded with PayloadEncoder and then Base64 before it is
     * sent.
     */
    public boolean encodeEvents = false;
    public Segment segment;
    public String formatterType;
    public String sessionId;
    /**
     * Set by the first trigger event and cleared only at the start of flushEvents(); while set,
     * the next event flushes if sendingEnabled is true.
     */
    public boolean triggerEventReceived = false;

    /**
     * When false, addEvent() drops events before any enrichment, filtering or trigger check.
     */
    public boolean eventsEnabled = true;
    public String abTest = "";
    /**
     * Counts kept events since the last flush; it is reset by flushEvents() and recomputed as
     * memory plus storage after a save or a send result.
     */
    public int totalEventsToSend;
    public EventFormatter eventFormatter;
    public int formatterMode;

    /* configurations*/
    public boolean sendingEnabled = false;
    /**
     * Flush threshold on totalEventsToSend; it applies only while sendingEnabled is true.
     */
    public int maxNumberOfEvents = 100;
    /**
     * Cap on the number of events in one sent batch; mergeEventLists() writes anything older than
     * the cap back to storage.
     */
    public int maxEventsPerBatch = 5000;
    /**
     * With the default of 1, each kept event that does not cause a flush moves the whole in-memory
     * list to the database.
     */
    public int backupThreshold = 1;

    public final Object lock = new Object();
    public int[] triggerEvents; //trigger events
    /**
     * Created empty by init(); consulted only when nonConnectivityEvents has no elements.
     */
    public Set<Integer> nonConnectivityEventSet;

    /**
     * Creates the event list, the formatter and the event thread
     */
    public final void init() {
        // Must run before any addEvent() call, because addEvent() posts to the handler created
        // here.
        events = new ArrayList<>();
        totalEventsToSend = 0;
        eventFormatter = EventFormatterFactory.create(formatterType, formatterMode);

        // The thread name comes from eventType, so eventType has to be set first.
        eventThread = new EventHandlerThread(eventType + "EventThread");
        eventThread.start();
        // getLooper() blocks until the started thread has prepared its looper, which is why
        // start() comes before it.
        eventThread.handler = new Handler(eventThread.getLooper());
        sessionId = SdkUtils.getSessionId();
        nonConnectivityEventSet = new HashSet<>();

        // The subclass hook runs last, when the list, formatter and thread are ready.
        onInit();
    }

    /**
     * Loads the stored configuration and opens the events database
     */
    public final synchronized void loadConfiguration(Context context, SessionParams sessionParams) {
        // The stored formatter type wins; the current formatterType is only the fallback.
        formatterType = SdkUtils.getDefaultFormatterType(context, eventType, formatterType);
        setFormatter(formatterType);

        // This URL is set after setFormatter(), so it lands on whichever formatter is now current.
        this.eventFormatter.eventsUrl = SdkUtils.getDefaultEventsUrl(context, eventType, null);

        // The lock on the class makes every manager share one EventDatabase instance, created on
        // first use.
        synchronized (EventDatabase.class) {
            if (EventDatabase.instance == null) {
                EventDatabase.instance = new EventDatabase(context, "supersonic_sdk.db", 5);
            }
            database = EventDatabase.instance;
        }
        // Events queued before a database existed are written out now, which needs the database
        // assigned above.
        saveAndClearEventList();

        optOutEvents = SdkUtils.getDefaultOptOutEvents(context, eventType);
        optInEvents = SdkUtils.getDefaultOptInEvents(context, eventType);
        triggerEvents = SdkUtils.getDefaultTriggerEvents(context, eventType);
        nonConnectivityEvents = SdkUtils.getDefaultNonConnectivityEvents(context, eventType);
        this.context = context;
    }

    /**
     * A formatter is rebuilt only when the type changes, so an unchanged type keeps the existing
     * instance and its eventsUrl.
     */
    public final void setFormatter(String type) {
        if(this.eventFormatter == null || (!this.eventFormatter.getFormatterType().equals(type))) {
            this.eventFormatter = EventFormatterFactory.create(type, this.formatterMode);
        }
    }

    /**
     * Enriches the event on the event thread, then keeps, stores or sends it
     */
    public final synchronized void addEvent(final EventData eventData) {
        // The caller only posts work and returns; events are handled one at a time, in posting
        // order, on the manager's own thread.
        eventThread.handler.post(new Runnable() {
            @Override
            public void run() {

                // A null event or disabled events skip everything below, including the trigger and
                // flush checks.
                if(eventData != null && eventsEnabled) {
                    eventData.addData("eventSessionId", sessionId);
                    String connectionType = SdkUtils.getConnectionType(context);

                    //if needed, add connection type
                    if (isConnectionEligible(eventData)) {
                        eventData.addData("connectionType", connectionType);
                    }

                    //shift the id of a non-connectivity event sent without a connection
                    if (isNonConnectivityEvent(connectionType, eventData.eventId)) {
                        int extendedEventId;
                        synchronized (BaseEventManager.this) {
                            extendedEventId = eventData.eventId + 90000;
                        }
                        eventData.eventId = extendedEventId;
                    }

                    // -1 means no id range matched, so no adUnit key is added.
                    int adUnit = getAdUnit(eventData.eventId);
                    if (adUnit != -1) {
                        eventData.addData("adUnit", adUnit);
                    }

                    // Caps the "reason" and "ext1" values at 1024 characters.
                    truncated(BaseEventManager.this, eventData, "reason");
                    truncated(BaseEventManager.this, eventData, "ext1");


                    // An extra param never replaces a key the event already carries.
                    if (!extraParams.isEmpty()) {
                        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                            if (!eventData.additionalData.has(entry.getKey()) && entry.getKey() != "eventId" && entry.getKey() != "timestamp") {
                                eventData.addData(entry.getKey(), entry.getValue());
                            }
                        }
                    }

                    // Only events that pass the opt lists are logged, stored or counted; the
                    // trigger and flush logic below still runs for the others.
                    if (isOptedInOrOut(eventData)) {

                        //if needed, add session Depth with value int response of getSessionDepth
                        if (shouldAddSessionDepth(eventData)) {
                            // A sessionDepth the caller already set is kept.
                            if (eventData.additionalData == null || !eventData.additionalData.has("sessionDepth")) {
                                eventData.addData("sessionDepth", getSessionDepth(eventData));
                            }
                        }

                        // An empty placement name from the subclass leaves the key out.
                        if (!TextUtils.isEmpty(getPlacementName(eventData.eventId)) && shouldAttachPlacement(eventData)) {
                            eventData.addData("placement", getPlacementName(eventData.eventId));
                        }

                        //if needed, add timestamp which was created once in the app lifecycle
                        final long firstSessionTimestamp = SdkUtils.getFirstSessionTimestamp(context);

                        // A value of -1 is not attached.
                        if (firstSessionTimestamp != -1) {
                            eventData.addData("firstSessionTimestamp", firstSessionTimestamp);
                        }

                        //print event to log and add it to the eventsList
                        try {
                            // Splices eventId and timestamp in front of the additional-data JSON,
                            // where substring(1) drops its opening brace; {"a":1} becomes
                            // {"eventId":5,"timestamp":T,"a":1}, and the commas are then turned
                            // into line breaks for the log.
                            String eventLog = "{\"eventId\":" + eventData.eventId + ",\"timestamp\":" + eventData.timestamp + ","
                                    + eventData.getAdditionalDataAsString().substring(1);
                            Logger.EVENT.info(eventLog.replace(",", "\n"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // flushEvents() and the save methods can touch this list from other
                        // threads, hence the lock.
                        synchronized (lock) {
                            events.add(eventData);
                        }

                        // Only kept events count toward maxNumberOfEvents.
                        totalEventsToSend++;
                    }

                    boolean triggerEvent;

                    // A configured trigger list decides; without one, the subclass's
                    // shouldPersist() decides instead.
                    if (hasElements(triggerEvents)) {
                        triggerEvent = containsEventId(eventData.eventId, triggerEvents);
                    } else {
                        triggerEvent = shouldPersist(eventData);
                    }

                    // The flag stays set across events until a flush clears it.
                    if ((!triggerEventReceived) && triggerEvent) {
                        triggerEventReceived = true;
                    }

                    // Until loadConfiguration() sets the database, events just build up in memory.
                    if (database != null) {
                        boolean exceededMax = false;
                        // With maxNumberOfEvents at 100, the 100th kept event causes a flush;
                        // while sendingEnabled is false nothing flushes and events are only
                        // stored.
                        if ((totalEventsToSend >= maxNumberOfEvents || triggerEventReceived) && sendingEnabled) {
                            exceededMax = true;
                        }

                        boolean exceededMinOfEvents = false;

                        if (events != null && events.size() >= backupThreshold) {
                            exceededMinOfEvents = true;
                        }

                        // A flush takes priority; otherwise the list is stored when it reaches
                        // backupThreshold or when this event is a trigger.
                        if (exceededMax) {
                            flushEvents();
                        } else if (exceededMinOfEvents || triggerEvent) {
                            saveAndClearEventList();
                        }

                    }

                }
            }
        });
    }

    /**
     * The trigger flag is cleared before anything else, so a failed or empty flush still resets
     * it.
     */
    public final void flushEvents() {
        triggerEventReceived = false;
        ArrayList<EventData> combinedListOfEvents;

        synchronized (lock) {
            // Stored events are read, cleared and merged inside one locked block, so no other save
            // can interleave.
            ArrayList<EventData> eventDataArrayList = database.loadEvents(eventType);
            // Storage is cleared before the merge writes the excess back to it. Memory is cleared
            // only when the merge produced something; if it failed it returns an empty list, and
            // the loaded events go back to storage, so nothing is lost.
            database.clearEvents(eventType);
            // The result holds the oldest maxEventsPerBatch events from memory and storage
            // together, in timestamp order.
            combinedListOfEvents = mergeEventLists(events, eventDataArrayList, maxEventsPerBatch);
            if (combinedListOfEvents.size() > 0) {
                events.clear();
            } else {
                database.saveEvents(eventDataArrayList, eventType);
            }
        }

        // When there is nothing to send, the method ends and leaves totalEventsToSend unchanged.
        if (combinedListOfEvents.size() > 0) {

            totalEventsToSend = 0;
            //get the static common parameters
            CommonProperties commonProperties = CommonProperties.getInstance();
            JSONObject jsonObject;
            synchronized (commonProperties) {
                // A copy of the shared properties, so the keys added below stay with this batch.
                try {
                    // The JSON round trip copies the shared properties; if parsing fails, the
                    // batch starts from an empty object.
                    jsonObject = new JSONObject(commonProperties.properties.toString());
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
            }
            try {
                if (segment != null) {
                    if (!TextUtils.isEmpty(segment.id)) {
                        jsonObject.put("segmentId", segment.id);
                    }

                    // add the segment's own keys
                    Iterator<String> segmentKeys = segment.customKeys.keys();
                    String segmentKey;

                    while (segmentKeys.hasNext()) {
                        segmentKey = segmentKeys.next();
                        jsonObject.put(segmentKey, segment.customKeys.get(segmentKey));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (!TextUtils.isEmpty(abTest)) {
                    jsonObject.put("abt", abTest);
                }

                //get the mediation type
                String mediationType = Mediation.Holder.INSTANCE.mediationType;
                if (!TextUtils.isEmpty(mediationType)) {
                    jsonObject.put("mt", mediationType);
                }

                //enhance the common parameter object with the common parameters object
                if (!commonParams.isEmpty()) {
                    for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                        if (!jsonObject.has(entry.getKey())) {
                            jsonObject.put(entry.getKey(), entry.getValue());
                        }
                    }
                }

                //enhance the common parameter object with the batch data
                JSONObject batchJson = BatchJson.toJson(new BatchDataSource(4).entries);
                Iterator<String> keys = batchJson.keys();
                String key;
                while (keys.hasNext()) {
                    key = keys.next();
                    jsonObject.put(key, batchJson.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            String eventsString = eventFormatter.format(combinedListOfEvents, jsonObject);

            // An empty formatter result sends nothing, and the batch goes back through
            // saveEventsToStorage().
            if (TextUtils.isEmpty(eventsString)) {
                Logger.INTERNAL.error("Failed to parse events. Saving them back to storage.");
                saveEventsToStorage(combinedListOfEvents);
            } else {
                if (encodeEvents) {
                    try {
                        // If encoding throws, the exception is printed and eventsString keeps its
                        // unencoded value.
                        eventsString = Base64.encodeToString(PayloadEncoder.Codec.encode(eventsString), Base64.DEFAULT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The formatter's eventsUrl is used when set, otherwise its default; the batch
                // list is passed along so that EventSendRunnable can store it again after a failed
                // send.
                new EventSendTask(new EventSendCallback(this)).execute(eventsString, TextUtils.isEmpty(eventFormatter.eventsUrl) ? eventFormatter.getDefaultUrl() : eventFormatter.eventsUrl, combinedListOfEvents);
            }

        }
    }

    /**
     * Returns true only while the connection type equals "none", ignoring case, and only for a
     * listed id.
     */
    private synchronized boolean isNonConnectivityEvent(String connectionType, int eventId) {
        if (connectionType.equalsIgnoreCase("none")) {
            if (hasElements(nonConnectivityEvents)) {
                return containsEventId(eventId, nonConnectivityEvents);
            } else {
                return nonConnectivityEventSet.contains(eventId);
            }
        } else {
            return false;
        }
    }

    /**
     * Example: 3 in memory and 4 stored with a cap of 5 gives a sorted list of 7; the 5 oldest are
     * returned and the 2 newest are saved back to the database.
     */
    public final ArrayList<EventData> mergeEventLists(ArrayList<EventData> list1, ArrayList<EventData> list2, int maxNumberOfElements) {
        ArrayList<EventData> combinedListOfEvents = new ArrayList<>();
        try {
            ArrayList<EventData> comboEventList = new ArrayList<>();

            comboEventList.addAll(list1);
            comboEventList.addAll(list2);

            Collections.sort(comboEventList, new Comparator<EventData>() {
                @Override
                public int compare(EventData o1, EventData o2) {
                    // Ascending timestamp order; equal timestamps compare as 0, and
                    // Collections.sort is stable, so memory events stay ahead of stored events
                    // with the same time.
                    if (o1.timestamp == o2.timestamp) {
                        return 0;
                    }
                    return o1.timestamp >= o2.timestamp ? 1 : -1;
                }
            });

            if (comboEventList.size() <= maxNumberOfElements) {
                combinedListOfEvents.addAll(comboEventList);
            } else {
                combinedListOfEvents.addAll(comboEventList.subList(0, maxNumberOfElements));

                // save excess events to DB
                List<EventData> excessListOfEvents = comboEventList.subList(maxNumberOfElements, comboEventList.size());
                database.saveEvents(excessListOfEvents, eventType);
            }
        } catch (Exception e) {
            Logger.INTERNAL.error("CombinedEventList exception: " + e.getMessage());
        }

        return combinedListOfEvents;
    }

    /**
     * putAll overwrites existing keys, so the latest call wins for each key.
     */
    public final void putExtraParams(Map<String, String> params) {
        extraParams.putAll(params);
    }

    public final void putCommonParams(Map<String, String> params) {
        commonParams.putAll(params);
    }

    /**
     * A null list is ignored; after saving, the counter is recomputed so the next threshold check
     * also counts the events just written back.
     */
    public void saveEventsToStorage(ArrayList<EventData> failedEventDataList) {

        if (failedEventDataList != null) {

            synchronized (lock) {
                //save the data
                database.saveEvents(failedEventDataList, eventType);

                //update the totalEventsToSend count
                ArrayList<EventData> eventDataArrayList = database.loadEvents(eventType);
                totalEventsToSend = eventDataArrayList.size() + events.size();
            }
        }
    }

    /**
     * Both the write and the clear happen under one lock, so no event is added between them and
     * lost.
     */
    public void saveAndClearEventList() {
        synchronized (lock) {
            //save eventList to DB
            database.saveEvents(events, eventType);
            //clear eventList
            events.clear();
        }
    }

    /**
     * Update the segment data
     */
    public final synchronized void setSegment(Segment segment) {
        this.segment = segment;
    }

    /**
     * Linear scan; a null or empty array always gives false.
     */
    public boolean containsEventId(int eventId, int[] eventIdsList) {
        if (hasElements(eventIdsList)) {
            for (int i = 0; i < eventIdsList.length; i++) {
                if (eventId == eventIdsList[i]) {
                    return true;
                }
            }

            return false;
        }

        return false;
    }

    public static boolean hasElements(int[] arr) {
        return arr != null && arr.length > 0;
    }

    /**
     * auctionTrials is always put; auctionFallback is put only when it is non-empty.
     */
    public static void putAuctionInfo(Map<String, Object> eventMap, int auctionTrialNumber, String auctionFallback) {
        eventMap.put("auctionTrials", auctionTrialNumber);
        if (!TextUtils.isEmpty(auctionFallback)) {
            eventMap.put("auctionFallback", auctionFallback);
        }
    }

    /**
     * Ranges are half-open; for example 2500 and 92500 both give 2, 3999 gives 8, and 400 gives
     * -1.
     */
    public static int getAdUnit(int eventId) {
        int adUnit = -1;

        if (eventId == 15 || (300 <= eventId && eventId < 400)) {
            adUnit = 1;
        } else if (1000 <= eventId && eventId < 2000 || (91000 <= eventId && eventId < 92000)) {
            adUnit = 3;
        } else if ((2000 <= eventId && eventId < 3000) || (92000 <= eventId && eventId < 93000)) {
            adUnit = 2;
        } else if ((3000 <= eventId && eventId < 4000) || (93000 <= eventId && eventId < 94000)) {
            adUnit = 8;
        }

        return adUnit;
    }


    /**
     * The handler field is filled in by init() after the thread starts, so it is null before that.
     */
    public final class EventHandlerThread extends HandlerThread {

        public Handler handler;

        public EventHandlerThread(String name) {
            super(name);
        }
    }

    /**
     * Called only when shouldAddSessionDepth() allows it and the event has no sessionDepth yet.
     */
    public abstract int getSessionDepth(EventData eventData);

    /**
     * Called twice per kept event; an empty result means no placement key.
     */
    public abstract String getPlacementName(int eventId);

    /**
     * Used as the trigger test only when triggerEvents has no elements.
     */
    public abstract boolean shouldPersist(EventData eventData);

    /**
     * An empty URL changes nothing; otherwise the live formatter and the per-type preference key
     * are both updated.
     */
    public final void saveEventsUrl(String eventsUrl, Context applicationContext) {
        if (!TextUtils.isEmpty(eventsUrl)) {
            if (eventFormatter != null) {
                this.eventFormatter.eventsUrl = eventsUrl;
            }
            // Locking on SdkUtils.class serializes these preference writes with the other save*
            // methods.
            synchronized (SdkUtils.class) {
                try {
                    // commit writes synchronously on the calling thread.
                    SharedPreferences.Editor editor = applicationContext.getSharedPreferences("Mediation_Shared_Preferences", Context.MODE_PRIVATE)
                            .edit();
                    editor.putString(SdkUtils.eventsUrlKey(eventType), eventsUrl);
                    editor.commit();
                } catch (Exception e) {
                    LoggerManager.getInstance()
                            .logException(BaseLogger.Tag.NATIVE,
                            "IronSourceUtils:saveDefaultEventsURL(eventType: " + eventType + ", eventsUrl:" + eventsUrl + ")", e);
                }
            }
        }
    }

    /**
     * The field is assigned before the write, so it takes effect even if saving the preference
     * fails.
     */
    public final void saveNonConnectivityEvents(int[] nonConnectivityEventsList, Context applicationContext) {
        nonConnectivityEvents = nonConnectivityEventsList;
        synchronized (SdkUtils.class) {
            try {
                SharedPreferences.Editor editor = applicationContext.getSharedPreferences("Mediation_Shared_Preferences", Context.MODE_PRIVATE).edit();
                String value = null;
                if (nonConnectivityEventsList != null) {
                    // Serialized with a trailing comma, so {5, 7} is stored as "5,7,"; a null list
                    // stores null.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < nonConnectivityEventsList.length; i++) {
                        builder.append(nonConnectivityEventsList[i]);
                        builder.append(",");
                    }
                    value = builder.toString();
                }
                editor.putString(SdkUtils.nonConnectivityEventsKey(eventType), value);
                editor.commit();
            } catch (Exception e) {
                LoggerManager.getInstance()
                        .logException(BaseLogger.Tag.NATIVE,
                        "IronSourceUtils:saveDefaultNonConnectivityEvents(eventType: " + eventType
                        + ", nonConnectivityEvents:" + nonConnectivityEventsList + ")", e);
            }
        }
    }

    /**
     * An empty type is ignored; otherwise the live formatter is replaced only if the type differs.
     */
    public final void saveFormatterType(String formatterType, Context applicationContext) {
        if (!TextUtils.isEmpty(formatterType)) {
            this.formatterType = formatterType;
            synchronized (SdkUtils.class) {
                try {
                    SharedPreferences.Editor editor = applicationContext.getSharedPreferences("Mediation_Shared_Preferences", Context.MODE_PRIVATE)
                            .edit();
                    editor.putString(SdkUtils.formatterTypeKey(eventType), formatterType);
                    editor.commit();
                } catch (Exception e) {
                    LoggerManager.getInstance()
                            .logException(BaseLogger.Tag.NATIVE,
                            "IronSourceUtils:saveDefaultEventsFormatterType(eventType: " + eventType + ", formatterType:" + formatterType
                            + ")", e);
                }
            }
            setFormatter(formatterType);
        }
    }

    /**
     * Same storage format as the other lists, under the opt-out key for this eventType.
     */
    public final void saveOptOutEvents(int[] optOutEventsList, Context applicationContext) {
        this.optOutEvents = optOutEventsList;
        synchronized (SdkUtils.class) {
            try {
                SharedPreferences.Editor editor = applicationContext.getSharedPreferences("Mediation_Shared_Preferences", Context.MODE_PRIVATE).edit();
                String value = null;
                if (optOutEventsList != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < optOutEventsList.length; i++) {
                        builder.append(optOutEventsList[i]);
                        builder.append(",");
                    }
                    value = builder.toString();
                }
                editor.putString(SdkUtils.optOutEventsKey(eventType), value);
                editor.commit();
            } catch (Exception e) {
                LoggerManager.getInstance()
                        .logException(BaseLogger.Tag.NATIVE,
                        "IronSourceUtils:saveDefaultOptOutEvents(eventType: " + eventType + ", optOutEvents:" + optOutEventsList + ")", e);
            }
        }
    }

    /**
     * Same storage format as the other lists, under the opt-in key for this eventType.
     */
    public final void saveOptInEvents(int[] optInEventsList, Context applicationContext) {
        this.optInEvents = optInEventsList;
        synchronized (SdkUtils.class) {
            try {
                SharedPreferences.Editor editor = applicationContext.getSharedPreferences("Mediation_Shared_Preferences", Context.MODE_PRIVATE).edit();
                String value = null;
                if (optInEventsList != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < optInEventsList.length; i++) {
                        builder.append(optInEventsList[i]);
                        builder.append(",");
                    }
                    value = builder.toString();
                }
                editor.putString(SdkUtils.optInEventsKey(eventType), value);
                editor.commit();
            } catch (Exception e) {
                LoggerManager.getInstance()
                        .logException(BaseLogger.Tag.NATIVE,
                        "IronSourceUtils:saveDefaultOptInEvents(eventType: " + eventType + ", optInEvents:" + optInEventsList + ")", e);
            }
        }
    }

    /**
     * Same storage format as the other lists, under the trigger key for this eventType.
     */
    public final void saveTriggerEvents(int[] triggerEventsList, Context applicationContext) {
        this.triggerEvents = triggerEventsList;
        synchronized (SdkUtils.class) {
            try {
                SharedPreferences.Editor editor = applicationContext.getSharedPreferences("Mediation_Shared_Preferences", Context.MODE_PRIVATE).edit();
                String value = null;
                if (triggerEventsList != null) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < triggerEventsList.length; i++) {
                        builder.append(triggerEventsList[i]);
                        builder.append(",");
                    }
                    value = builder.toString();
                }
                editor.putString(SdkUtils.triggerEventsKey(eventType), value);
                editor.commit();
            } catch (Exception e) {
                LoggerManager.getInstance()
                        .logException(BaseLogger.Tag.NATIVE,
                        "IronSourceUtils:saveDefaultTriggerEvents(eventType: " + eventType + ", triggerEvents:" + triggerEventsList + ")",
                        e);
            }
        }
    }

    /**
     * With optOut {5} and optIn {7}, event 7 passes and event 5 is dropped; with neither list
     * every event passes, and a null event never passes.
     */
    private boolean isOptedInOrOut(EventData eventData) {
        if (eventData != null) {
            if (hasElements(optOutEvents)) {
                return !containsEventId(eventData.eventId, optOutEvents);
            } else if (hasElements(optInEvents)) {
                return containsEventId(eventData.eventId, optInEvents);
            }
            return true;
        }

        return false;
    }

    /**
     * The listed ids never get sessionDepth.
     */
    public boolean shouldAddSessionDepth(EventData eventData) {
        return eventData.eventId != 14 && eventData.eventId != 114 && eventData.eventId != 514 && eventData.eventId != 140
                && eventData.eventId != 40 && eventData.eventId != 41 && eventData.eventId != 50
                && eventData.eventId != 51 && eventData.eventId != 52;
    }

    /**
     * The listed ids never get the connectionType key.
     */
    public boolean isConnectionEligible(EventData eventData) {
        return eventData.eventId != 40 &&
                eventData.eventId != 41 &&
                eventData.eventId != 50 &&
                eventData.eventId != 51 &&
                eventData.eventId != 52;
    }

    /**
     * Example: a 1500-character "reason" is replaced by its first 1024 characters; a missing key
     * or a null value is left alone.
     */
    public static void truncated(BaseEventManager eventManager, EventData eventData, String key) {
        if (eventData.additionalData != null
                && eventData.additionalData.has(key)) {
            try {
                String src = eventData.additionalData.optString(key, null);
                if (src != null) {
                    eventData.addData(key, src.substring(0, Math.min(src.length(), 1024)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs as the last step of init().
     */
    public abstract void onInit();

    public abstract boolean shouldAttachPlacement(EventData eventData);
}
