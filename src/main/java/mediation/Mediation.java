package mediation;

/**
 * The mediation state that the events batches report.
 */
public final class Mediation {
    public String mediationType;

    public static final class Holder {
        /**
         * Created on the first use of Holder, and the JVM's class loading makes it exactly once.
         */
        public static final Mediation INSTANCE = new Mediation();
    }
}
