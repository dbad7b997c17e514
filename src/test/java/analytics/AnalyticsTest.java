/*
 * Tests EventTracker and EventFilter, which register a listener on a measurement SDK and pass
 * events on to an analytics connector listener. The fake SDK keeps the registered listener so each
 * test can fire events itself. The sink records every forwarded code with the extras' name or
 * events entry.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AnalyticsTest {
    private AppMeasurementSdk.OnEventListener listener;
    /**
     * Only registration is overridden: it captures the listener the tracker or filter passes in.
     */
    private final AppMeasurementSdk sdk = new AppMeasurementSdk(null) {
        @Override public void registerOnMeasurementEventListener(OnEventListener l) {
            listener = l;
        }
    };
    private final List<String> forwarded = new ArrayList<>();
    private Bundle last;
    private final AnalyticsConnector.AnalyticsConnectorListener sink = (code, extras) -> {
        // Code 3 is read under name; any other code, here 2, under events.
        forwarded.add(code + ":" + extras.getString(code == 3 ? "name" : "events"));
        last = extras;
    };

    @Test
    public void trackerDropsNullAndCrashOriginsAndInvalidNames() {
        new EventTracker(sdk, sink);
        Bundle params = new Bundle();
        // A valid event is forwarded with the same params Bundle object and the timestamp 42 in
        // its extras.
        listener.onEvent("app", "search_done", params, 42L);
        assertSame(params, last.getBundle("params"));
        assertEquals(42L, last.getLong("timestampInMillis"));
        // Null origin, crash origin, null name, a leading digit, the firebase_ prefix and a hyphen
        // are each dropped. So only search_done reaches the sink.
        for (String[] e : new String[][]{{null, "search"}, {"crash", "search"}, {"app", null},
                {"app", "1search"}, {"app", "firebase_search"}, {"app", "search-done"}}) {
            listener.onEvent(e[0], e[1], params, 1L);
        }
        assertEquals(List.of("3:search_done"), forwarded);
    }

    @Test
    public void filterForwardsOnlyAllowedNames() {
        EventFilter filter = new EventFilter(sdk, sink);
        // Fired before search is allowed, so it is dropped. The next one is forwarded with code 2,
        // and scan is not forwarded.
        listener.onEvent("app", "search", null, 1L);
        filter.allowedEvents.add("search");
        listener.onEvent("app", "search", null, 1L);
        listener.onEvent("app", "scan", null, 1L);
        assertEquals(List.of("2:search"), forwarded);
    }
}
