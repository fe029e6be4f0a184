package analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the parameters of one event: {@code new EventBuilder().put("channel", "B1").build()}.
 */
public class EventBuilder {
    private final Map<String, Object> params = new HashMap<>();

    public EventBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Returns a copy, so the builder can go on without changing a map already handed out.
     */
    public Map<String, Object> build() {
        return new HashMap<>(params);
    }
}
