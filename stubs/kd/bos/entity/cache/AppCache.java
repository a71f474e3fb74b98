// Stand-in of the platform (kd.bos): an app's cache, whose entries expire after their timeout in seconds.
package kd.bos.entity.cache;

import java.util.HashMap;
import java.util.Map;

public class AppCache {
    private static final Map<String, AppCache> CACHES = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Long> expiries = new HashMap<>();

    public static AppCache get(String appId) {
        return CACHES.computeIfAbsent(appId, k -> new AppCache());
    }

    public void put(String key, Object value, int timeout) {
        values.put(key, value);
        expiries.put(key, System.currentTimeMillis() + timeout * 1000L);
    }

    public <T> T get(String key, Class<T> type) {
        Long expiry = expiries.get(key);
        return expiry == null || expiry < System.currentTimeMillis() ? null : type.cast(values.get(key));
    }
}
