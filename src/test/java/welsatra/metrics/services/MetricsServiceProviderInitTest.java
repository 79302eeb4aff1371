/*
 * Tests the static MetricsServiceProvider.init(Preferences, prefix, directory). A null node or a
 * null or empty directory is refused and leaves the provider uninitialized. A good call takes the
 * given prefix, builds the location as the directory plus /Metrics, and reads the enabled flag
 * from the node. A second call is refused and keeps the first settings.
 */
package welsatra.metrics.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/**
 * Apart from MetricsServiceProviderTest, since init(Preferences, ...) runs once a JVM and each test
 * class has its own.
 */
class MetricsServiceProviderInitTest {

    @Test
    void initChecksItsArgumentsRunsOnceAndReadsThePreferences() throws Exception {
        Preferences prefs = Preferences.userRoot().node("MetricsServiceProviderInitTest");
        try {
            // The flag is written before init, so the enabled result can only come from the node.
            prefs.putBoolean("metrics-enabled", true);
            assertThrows(MetricsInitializationException.class, () -> MetricsServiceProvider.init(null, "prefix", "/data"));
            assertThrows(MetricsInitializationException.class, () -> MetricsServiceProvider.init(prefs, "prefix", null));
            assertThrows(MetricsInitializationException.class, () -> MetricsServiceProvider.init(prefs, "prefix", ""));
            assertFalse(MetricsServiceProvider.isInitialized());

            MetricsServiceProvider.init(prefs, "prefix", "/data");
            assertTrue(MetricsServiceProvider.isInitialized());
            assertEquals("/data/Metrics", MetricsServiceProvider.getPreferredFileLocation());
            assertEquals("prefix", MetricsServiceProvider.getFilePrefix());
            assertTrue(MetricsServiceProvider.metricsAreEnabled());

            assertThrows(MetricsInitializationException.class, () -> MetricsServiceProvider.init(prefs, "other", "/other"));
            assertEquals("prefix", MetricsServiceProvider.getFilePrefix());
        } finally {
            // Runs even when an assertion fails, so the node does not persist into later runs.
            prefs.removeNode();
        }
    }

}
