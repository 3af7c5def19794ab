package logging;

public class BaseLogger {
    /** Where a logged failure comes from. */
    public enum Tag {
        /**
         * Its name is used as the log tag, since LoggerManager passes tag.name().
         */
        NATIVE
    }
}
