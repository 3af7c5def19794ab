/*
 * Keeps analytics events waiting to be sent in one SQLite table, each row tagged with a type
 * string so that several kinds of event share the table. saveEvents appends rows, loadEvents reads
 * one type back in the order saved, and clearEvents removes all rows of a type; each of the three
 * is synchronized on the helper. Changing the schema version drops the table and any events still
 * in it.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import model.EventData;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

/**
 * The events that wait to be sent, kept per event type.
 */
public class EventDatabase extends SQLiteOpenHelper {
    /** The one database that every event manager shares. */
    public static EventDatabase instance;

    public EventDatabase(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _id column grows with each insert and gives loadEvents its order; data holds the
        // additional data as JSON text.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventid INTEGER, "
                + "timestamp INTEGER, type TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS events");
        onCreate(db);
    }

    public synchronized ArrayList<EventData> loadEvents(String type) {
        ArrayList<EventData> events = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("events", new String[] {"eventid", "timestamp", "data"},
                "type = ?", new String[] {type}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                events.add(new EventData(cursor.getInt(0), cursor.getLong(1), new JSONObject(cursor.getString(2))));
            }
        } catch (JSONException e) {
            // A row whose data is not valid JSON ends the loop: events read before it are returned
            // and later rows are skipped.
            Logger.INTERNAL.error("Unreadable stored event: " + e.getMessage());
        }
        return events;
    }

    public synchronized void saveEvents(List<EventData> events, String type) {
        SQLiteDatabase db = getWritableDatabase();
        for (EventData event : events) {
            ContentValues values = new ContentValues();
            values.put("eventid", event.eventId);
            values.put("timestamp", event.timestamp);
            values.put("type", type);
            // Null additional data is stored as "{}", so every stored row parses back into a JSON
            // object.
            values.put("data", event.getAdditionalDataAsString());
            db.insert("events", null, values);
        }
    }

    public synchronized void clearEvents(String type) {
        getWritableDatabase().delete("events", "type = ?", new String[] {type});
    }
}
