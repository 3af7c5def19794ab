package events;

public final class EventFormatterFactory {
    private EventFormatterFactory() {
    }

    /** Every mode shares the one JSON format. */
    public static EventFormatter create(String type, int mode) {
        // mode is ignored, and type becomes the formatter type.
        return new EventFormatter(type);
    }
}
