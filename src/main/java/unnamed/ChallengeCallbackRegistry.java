package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.lorvimex.tds.sdk.challenge.ChallengeDataCallback;

/**
 * Lets a challenge screen find its transaction by the SDK transaction id in its intent.
 */
public final class ChallengeCallbackRegistry {
    public static final Map<String, ChallengeDataCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * A second register under the same id replaces the earlier callback; unregister removes
     * whatever is stored under that id.
     */
    public static void register(String sdkTransactionId, ChallengeDataCallback callback) {
        callbacks.put(sdkTransactionId, callback);
    }

    public static void unregister(String sdkTransactionId) {
        callbacks.remove(sdkTransactionId);
    }

    public static ChallengeDataCallback get(String sdkTransactionId) {
        // A null id gives null without touching the map, because ConcurrentHashMap throws on a
        // null key.
        return sdkTransactionId == null ? null : callbacks.get(sdkTransactionId);
    }
}
