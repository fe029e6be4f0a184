package app.stats;

import java.util.Map;

/**
 * Takes named events with their parameters. logEvent records an event; sendEvent sends it on.
 */
public interface EventReporter {

    void logEvent(String event, Map<String, String> params);

    void sendEvent(String event, Map<String, String> params);
}
