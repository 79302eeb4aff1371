/*
 * Tests the static MetricsServiceProvider after one init per class against a shared preference
 * node, with TestMetricsFactory reset before each test. The tests cover how the no-argument init
 * rereads system properties, how createMetrics follows the enabled flag, a parent and the
 * factory's answer, and how setters write through to the node and the factory. The provider's
 * state carries from test to test, so tests set the enabled flag before relying on it.
 */
package welsatra.metrics.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import welsatra.TestMetricsFactory;
import welsatra.a.a.NoOpMetrics;
import welsatra.a.b.Metrics;

class MetricsServiceProviderTest {

    /**
     * Every system property these tests set, cleared in finally so none reaches later tests.
     */
    private static final String[] PROPERTIES = {"metrics-file-location", "metrics-enabled", "metrics-file-prefix", "metrics-max-files-prefix"};
    private static Preferences prefs;

    @BeforeAll
    static void init() throws Exception {
        prefs = Preferences.userRoot().node("MetricsServiceProviderTest");
        // This form of init succeeds only once, so it runs once for the whole class; a repeat
        // would throw.
        MetricsServiceProvider.init(prefs, "start", "/data");
    }

    @AfterAll
    static void removePreferences() throws Exception {
        prefs.removeNode();
    }

    @BeforeEach
    void setUp() {
        TestMetricsFactory.reset();
    }

    @Test
    void initReadsTheSystemProperties() {
        try {
            System.setProperty("metrics-file-location", "/srv");
            System.setProperty("metrics-enabled", "true");
            System.setProperty("metrics-file-prefix", "sys");
            System.setProperty("metrics-max-files-prefix", "4");
            // The no-argument init reads the properties: location /srv gains /Metrics, the prefix
            // becomes sys, and max files 4 is passed to the factory.
            MetricsServiceProvider.init();
            assertTrue(MetricsServiceProvider.metricsAreEnabled());
            assertEquals("sys", MetricsServiceProvider.getFilePrefix());
            assertEquals("/srv/Metrics", MetricsServiceProvider.getPreferredFileLocation());
            assertEquals(4, TestMetricsFactory.maxFiles);

            TestMetricsFactory.reset();
            System.clearProperty("metrics-file-prefix");
            System.clearProperty("metrics-max-files-prefix");
            // Without a prefix property the prefix becomes a run of digits, and without a
            // max-files property the factory is given no value.
            MetricsServiceProvider.init();
            assertTrue(MetricsServiceProvider.getFilePrefix().matches("\\d+"));
            assertNull(TestMetricsFactory.maxFiles);

            System.clearProperty("metrics-enabled");
            // Removing the enabled property turns metrics off when init runs again.
            MetricsServiceProvider.init();
            assertFalse(MetricsServiceProvider.metricsAreEnabled());

            System.setProperty("metrics-enabled", "true");
            System.clearProperty("metrics-file-location");
            System.setProperty("metrics-file-prefix", "unread");
            // Without a location property, the enabled and prefix properties are not taken up:
            // metrics stay off, the location stays /srv/Metrics, and the prefix is not unread.
            MetricsServiceProvider.init();
            assertFalse(MetricsServiceProvider.metricsAreEnabled());
            assertEquals("/srv/Metrics", MetricsServiceProvider.getPreferredFileLocation());
            assertNotEquals("unread", MetricsServiceProvider.getFilePrefix());
        } finally {
            for (String property : PROPERTIES) {
                System.clearProperty(property);
            }
        }
    }

    @Test
    void createMetricsFollowsTheEnabledSettingAndTheFactory() {
        // The provider throws NullPointerException for a null element or for no elements, where
        // MetricsService throws ConfigException.
        assertThrows(NullPointerException.class, () -> MetricsServiceProvider.createMetrics((String) null));
        assertThrows(NullPointerException.class, () -> MetricsServiceProvider.createMetrics());

        MetricsServiceProvider.setMetricsEnabled(false);
        Metrics off = MetricsServiceProvider.createMetrics("app");
        assertInstanceOf(NoOpMetrics.class, off);
        assertNotSame(TestMetricsFactory.METRICS, off);

        MetricsServiceProvider.setMetricsEnabled(true);
        // With metrics on, a trailing null element is accepted and the factory's instance comes
        // back.
        assertSame(TestMetricsFactory.METRICS, MetricsServiceProvider.createMetrics("app", null));
        Metrics child = new NoOpMetrics();
        Metrics parent = TestMetricsFactory.parentOf(child);
        assertSame(parent, MetricsServiceProvider.createMetrics(parent));
        assertSame(child, MetricsServiceProvider.createMetrics(parent, "load"));
        assertSame(TestMetricsFactory.METRICS, MetricsServiceProvider.createMetrics((Metrics) null, "load"));

        // A null from the factory becomes a no-op instance, and the factory's instance is not
        // returned afterwards either.
        TestMetricsFactory.returnNull = true;
        assertInstanceOf(NoOpMetrics.class, MetricsServiceProvider.createMetrics("app"));
        TestMetricsFactory.returnNull = false;
        assertNotSame(TestMetricsFactory.METRICS, MetricsServiceProvider.createMetrics("app"));
    }

    @Test
    void settingsAreStoredInThePreferences() {
        // Going off then on clears once, stamps a date-time prefix and stores the flag in the
        // shared node; a second on changes nothing.
        MetricsServiceProvider.setMetricsEnabled(false);
        MetricsServiceProvider.setMetricsEnabled(true);
        assertEquals(1, TestMetricsFactory.clears);
        assertTrue(MetricsServiceProvider.getFilePrefix().matches("\\d{4}-\\d{2}-\\d{2} \\d{4}-\\d{2}"));
        assertTrue(prefs.getBoolean("metrics-enabled", false));
        MetricsServiceProvider.setMetricsEnabled(true);
        assertEquals(1, TestMetricsFactory.clears);

        // Max files reaches both the factory and the getter, and the delimiter is stored under
        // csv-delim.
        MetricsServiceProvider.setMaxFilesStored(3);
        assertEquals(3, TestMetricsFactory.maxFiles);
        assertEquals(3, MetricsServiceProvider.getMaxFilesStored());
        MetricsServiceProvider.setCsvDelimiter(",");
        assertEquals(",", MetricsServiceProvider.getCsvDelimiter());
        assertEquals(",", prefs.get("csv-delim", null));

        // The result has exactly one separator at the seam, whether only the second part carries
        // one or both do, for backslashes and slashes alike.
        assertEquals("C:\\data\\Metrics", MetricsServiceProvider.concatPath("C:\\data", "\\Metrics"));
        assertEquals("/opt/app/Metrics", MetricsServiceProvider.concatPath("/opt/app/", "/Metrics"));
    }

}
