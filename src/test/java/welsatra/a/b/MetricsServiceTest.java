/*
 * Tests MetricsService against the registered TestMetricsFactory, each test building a default
 * config on its own preference node that is removed afterwards. The tests cover refusal of bad
 * path elements and the separate no-op metrics returned while metrics are off or the factory
 * yields null. They also cover look-ups under a parent and how enabling metrics clears stored data
 * and stamps a file prefix.
 */
package welsatra.a.b;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.openide.util.Lookup;
import org.openide.util.lookup.Lookups;

import welsatra.TestMetricsFactory;
import welsatra.a.a.NoOpMetrics;
import welsatra.a.b.a.ConfigException;
import welsatra.a.b.a.MetricsConfig;
import welsatra.a.b.a.MetricsConfigBuilder;

class MetricsServiceTest {

    private Preferences prefs;
    private MetricsConfig config;

    @BeforeEach
    void setUp() {
        // The factory counters are static, so they are zeroed before each test.
        TestMetricsFactory.reset();
        prefs = Preferences.userRoot().node("MetricsServiceTest");
        config = MetricsConfigBuilder.forDefaultSettings(prefs);
    }

    @AfterEach
    void tearDown() throws Exception {
        prefs.removeNode();
    }

    @Test
    void createMetricsRefusesBadInputAndFollowsTheConfigAndTheFactory() {
        assertThrows(MetricsException.class, () -> new MetricsService(null));
        MetricsService service = new MetricsService(config);
        assertThrows(ConfigException.class, () -> service.createMetrics());
        assertThrows(ConfigException.class, () -> service.createMetrics("app", ""));
        assertThrows(ConfigException.class, () -> service.createMetrics("app", null));

        // A fresh config has metrics off, so the service returns its own no-op instance rather
        // than the factory's, and timing and counting on it must not fail.
        Metrics off = service.createMetrics("app");
        assertInstanceOf(NoOpMetrics.class, off);
        assertNotSame(TestMetricsFactory.METRICS, off);
        try (Timer.Context context = off.createTimer().start()) {
            off.createCounter().inc();
        }

        config.setMetricsEnabled(true);
        assertSame(TestMetricsFactory.METRICS, service.createMetrics("app"));
        // The factory's instance still comes back with an empty default lookup in force, so the
        // service does not look the factory up again on each call.
        Lookups.executeWith(Lookup.EMPTY, () -> assertSame(TestMetricsFactory.METRICS, service.createMetrics("app")));
        TestMetricsFactory.returnNull = true;
        // A null from the factory is replaced by a no-op instance.
        assertInstanceOf(NoOpMetrics.class, service.createMetrics("app"));
        TestMetricsFactory.returnNull = false;
        // Once the factory has answered null, later calls no longer get its instance, even after
        // it answers normally again.
        assertNotSame(TestMetricsFactory.METRICS, service.createMetrics("app"));
    }

    @Test
    void createMetricsUnderAParent() {
        MetricsService service = new MetricsService(config);
        Metrics child = new NoOpMetrics();
        Metrics parent = TestMetricsFactory.parentOf(child);
        // A parent with no further elements is returned as is. With elements, the parent's own
        // createMetrics supplies the result, even while metrics are off.
        assertSame(parent, service.createMetrics(parent));
        assertSame(child, service.createMetrics(parent, "load"));
        config.setMetricsEnabled(true);
        // A null parent falls back to the factory.
        assertSame(TestMetricsFactory.METRICS, service.createMetrics((Metrics) null, "load"));
    }

    @Test
    void turningMetricsOnClearsTheDataAndHousekeepingReachesTheFactory() {
        MetricsService service = new MetricsService(config);
        config.setMetricsEnabled(true);
        // Enabling metrics while a service exists clears stored data once and replaces the default
        // prefix with a stamp of four-digit year, month and day followed by two time groups.
        assertEquals(1, TestMetricsFactory.clears);
        assertTrue(config.getFilePrefix().matches("\\d{4}-\\d{2}-\\d{2} \\d{4}-\\d{2}"), config.getFilePrefix());

        // Enabling while already on neither clears nor restamps an explicit prefix; only an
        // off-then-on change clears again.
        config.setFilePrefix("kept");
        config.setMetricsEnabled(true);
        assertEquals(1, TestMetricsFactory.clears);
        assertEquals("kept", config.getFilePrefix());
        config.setMetricsEnabled(false);
        config.setMetricsEnabled(true);
        assertEquals(2, TestMetricsFactory.clears);

        // The filter and the shutdown request pass straight through to the factory, and the
        // service returns the factory's true result.
        MetricsFilter filter = path -> false;
        service.setFilter(filter);
        assertSame(filter, TestMetricsFactory.filter);
        assertTrue(service.shutdownMetrics());
        assertEquals(1, TestMetricsFactory.shutdowns);
    }

}
