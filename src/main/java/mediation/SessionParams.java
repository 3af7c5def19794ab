package mediation;

/**
 * The session's parameters, handed to BaseEventManager.loadConfiguration.
 */
public class SessionParams {
}
