/*
 * Tests MetricsConfig as built by MetricsConfigBuilder: which source wins for each setting, and
 * how setters validate values, store them in the preferences and fire change events. The tests
 * also cover how the registered TestMetricsApp supplies a root directory and can override the
 * enabled flag. Each test uses its own preference node, which is removed afterwards along with any
 * changes to the TestMetricsApp statics, so no setting leaks into the next test.
 */
package welsatra.a.b.a;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import welsatra.TestMetricsApp;

class MetricsConfigTest {

    private Preferences prefs;
    private final List<String> events = new ArrayList<>();
    /**
     * Held in a field because the config keeps listeners only weakly; a lambda referenced nowhere
     * else could be collected and stop receiving events.
     */
    private final PropertyChangeListener listener = this::record;

    @BeforeEach
    void setUp() {
        prefs = Preferences.userRoot().node("MetricsConfigTest");
    }

    @AfterEach
    void tearDown() throws Exception {
        prefs.removeNode();
        TestMetricsApp.enabled = true;
        TestMetricsApp.root = null;
    }

    private void record(PropertyChangeEvent evt) {
        // Each event becomes "name old new", with null printed when there was no old value.
        events.add(evt.getPropertyName() + " " + evt.getOldValue() + " " + evt.getNewValue());
    }

    @Test
    void readsTheSourcesInPriorityOrder() {
        // The delimiter is in both the preferences and the system properties, while the location
        // is only in the system properties.
        prefs.put(MetricsConfig.METRICS_CSV_DELIMITER_PREF, ";");
        System.setProperty(MetricsConfig.METRICS_CSV_DELIMITER_PREF, ",");
        System.setProperty(MetricsConfig.METRICS_FILE_LOCATION_PREF, "from-system");
        // The system properties are process-wide, so they are cleared in finally even if an
        // assertion fails.
        try {
            MetricsConfig config = MetricsConfigBuilder.forDefaultSettings(prefs);
            // With default settings, the preferences win over the system properties (";" rather
            // than ","), the system properties fill keys the preferences lack, and built-in
            // defaults fill the rest, with metrics off.
            assertEquals(";", config.getCsvDelimiter());
            assertEquals("from-system", config.getPreferredFileLocation());
            assertEquals(MetricsConfig.DEFAULT_MAX_FILES_STORED, config.getMaxFilesStored());
            assertEquals(MetricsConfig.DEFAULT_FILE_PREFIX, config.getFilePrefix());
            assertFalse(config.isMetricsEnabled());
        } finally {
            System.clearProperty(MetricsConfig.METRICS_CSV_DELIMITER_PREF);
            System.clearProperty(MetricsConfig.METRICS_FILE_LOCATION_PREF);
        }

        Properties backingProps = new Properties();
        backingProps.setProperty(MetricsConfig.METRICS_FILE_PREFIX_PREF, "from-backing");
        backingProps.setProperty(MetricsConfig.METRICS_FILE_LOCATION_PREF, "from-backing");
        backingProps.setProperty(MetricsConfig.METRICS_ENABLED_PREF, "true");
        // The backing config is built only from properties, so it supplies the location and
        // enabled values that no earlier source has.
        MetricsConfig backing = new MetricsConfigBuilder().withPropertiesFile(backingProps).build();
        Properties props = new Properties();
        props.setProperty(MetricsConfig.METRICS_FILE_PREFIX_PREF, "from-properties");
        props.setProperty(MetricsConfig.METRICS_CSV_DELIMITER_PREF, ",");
        props.setProperty(MetricsConfig.METRICS_MAX_FILES_PREF, "7");

        // The first source holding a key wins, in the order added. The node still holds ";" from
        // above, which beats "," in props; props give prefix and max files 7 over the backing
        // config; location and enabled come only from the backing config.
        MetricsConfig config = new MetricsConfigBuilder().withPreferenceOptions(prefs).withPropertiesFile(props).withBackingConfiguration(backing).build();
        assertEquals(";", config.getCsvDelimiter());
        assertEquals("from-properties", config.getFilePrefix());
        assertEquals(7, config.getMaxFilesStored());
        assertEquals("from-backing", config.getPreferredFileLocation());
        assertTrue(config.isMetricsEnabled());
    }

    @Test
    void settersStoreInThePreferencesAndNotifyListeners() {
        MetricsConfig config = MetricsConfigBuilder.forDefaultSettings(prefs);
        config.addWeakPropertyChangeListener(listener);

        // Each setter returns true once the value is stored. Every event carries the previous
        // value, null on a key's first write, so the second prefix event reads first to second.
        assertTrue(config.setFilePrefix("first"));
        assertTrue(config.setFilePrefix("second"));
        assertTrue(config.setMetricsEnabled(true));
        // Zero is an accepted limit for max files.
        assertTrue(config.setMaxFilesStored(0));
        assertTrue(config.setPreferredFileLocation("logs"));
        assertTrue(config.setCsvDelimiter(","));

        assertEquals("second", prefs.get(MetricsConfig.METRICS_FILE_PREFIX_PREF, null));
        assertTrue(prefs.getBoolean(MetricsConfig.METRICS_ENABLED_PREF, false));
        assertEquals(0, prefs.getInt(MetricsConfig.METRICS_MAX_FILES_PREF, -1));
        assertEquals("logs", prefs.get(MetricsConfig.METRICS_FILE_LOCATION_PREF, null));
        assertEquals(",", prefs.get(MetricsConfig.METRICS_CSV_DELIMITER_PREF, null));
        // Events arrive in setter order, and max files is announced under
        // metrics-max-files-prefix.
        assertEquals(List.of("metrics-file-prefix null first", "metrics-file-prefix first second", "metrics-enabled null true",
                "metrics-max-files-prefix null 0", "metrics-file-location null logs", "csv-delim null ,"), events);
    }

    @Test
    void refusedValuesThrowAndAnUnsavableConfigStoresNothing() throws Exception {
        MetricsConfig config = MetricsConfigBuilder.forDefaultSettings(prefs);
        config.addWeakPropertyChangeListener(listener);
        // Null or empty strings and a negative max files are refused with ConfigException before
        // anything is stored; the node stays empty and no event fires.
        assertThrows(ConfigException.class, () -> config.setFilePrefix(null));
        assertThrows(ConfigException.class, () -> config.setFilePrefix(""));
        assertThrows(ConfigException.class, () -> config.setPreferredFileLocation(null));
        assertThrows(ConfigException.class, () -> config.setPreferredFileLocation(""));
        assertThrows(ConfigException.class, () -> config.setCsvDelimiter(null));
        assertThrows(ConfigException.class, () -> config.setCsvDelimiter(""));
        assertThrows(ConfigException.class, () -> config.setMaxFilesStored(-1));
        assertEquals(0, prefs.keys().length);

        // A config built only from system properties has nowhere to save, so setters return false
        // and fire no events.
        MetricsConfig unsavable = new MetricsConfigBuilder().withSystemPropertyOptions().build();
        unsavable.addWeakPropertyChangeListener(listener);
        assertFalse(unsavable.setFilePrefix("prefix"));
        assertFalse(unsavable.setMetricsEnabled(true));
        assertTrue(events.isEmpty());

        // A later null preference node does not displace the earlier one, so writes still reach
        // prefs.
        MetricsConfig nullPrefsFirst = new MetricsConfigBuilder().withPreferenceOptions(prefs).withPreferenceOptions(null).build();
        assertTrue(nullPrefsFirst.setFilePrefix("prefix"));
        assertEquals("prefix", prefs.get(MetricsConfig.METRICS_FILE_PREFIX_PREF, null));
    }

    @Test
    void theMetricsAppGivesTheRootDirectoryAndCanDisableMetrics() {
        TestMetricsApp.root = Paths.get("/data/app");
        MetricsConfig config = MetricsConfigBuilder.forDefaultSettings(prefs);
        // A relative location is resolved under the app's root, giving /data/app/logs; an absolute
        // location is used as it stands.
        config.setPreferredFileLocation("logs");
        assertEquals(Paths.get("/data/app/logs"), config.getMetricsFileLocation());
        config.setPreferredFileLocation("/var/metrics");
        assertEquals(Paths.get("/var/metrics"), config.getMetricsFileLocation());

        config.setMetricsEnabled(true);
        assertTrue(config.isMetricsEnabled());
        // The app's flag overrides the config: with the app disabled, metrics read as off even
        // though the config was set on.
        TestMetricsApp.enabled = false;
        assertFalse(config.isMetricsEnabled());
    }

}
