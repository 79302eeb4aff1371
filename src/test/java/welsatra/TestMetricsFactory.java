/*
 * Acts as both the provider and the per-service factory. It hands back one shared no-op METRICS
 * instance, or null while returnNull is set, and records clears, shutdowns, the last filter and
 * the last max-files value in static fields. The fields are shared by every test, so test classes
 * call reset before each test to start the counts at zero.
 */
package welsatra;

import java.util.prefs.Preferences;

import welsatra.a.a.NoOpMetrics;
import welsatra.a.b.Metrics;
import welsatra.a.b.MetricsFactory;
import welsatra.a.b.MetricsFactoryProvider;
import welsatra.a.b.MetricsFilter;
import welsatra.a.b.MetricsService;

/**
 * The tests' own factory, registered for both layers under src/test/resources/META-INF/services.
 * It records what the services ask of it.
 */
public class TestMetricsFactory extends welsatra.metrics.noop.NoOpMetricsFactory implements MetricsFactory, MetricsFactoryProvider {

    public static final Metrics METRICS = new NoOpMetrics();
    public static boolean returnNull;
    public static int clears;
    public static int shutdowns;
    public static MetricsFilter filter;
    public static Integer maxFiles;

    /**
     * A parent node whose createMetrics answers child, to show what a service asks of a parent.
     */
    public static Metrics parentOf(Metrics child) {
        // The anonymous parent ignores the path elements it is given and always answers the same
        // child, so a test can tell whether a service delegated to the parent.
        return new NoOpMetrics() {
            @Override
            public Metrics createMetrics(String... paths) {
                return child;
            }
        };
    }

    /**
     * METRICS is not reset, so identity checks against it hold across tests.
     */
    public static void reset() {
        returnNull = false;
        clears = 0;
        shutdowns = 0;
        filter = null;
        maxFiles = null;
    }

    @Override
    public MetricsFactory buildFactoryForService(MetricsService service) {
        // Returns itself, so every service talks to this one object and the static counters see
        // all of their calls.
        return this;
    }

    @Override
    public Metrics createMetrics(String... paths) {
        return returnNull ? null : METRICS;
    }

    @Override
    public boolean shutdownMetrics() {
        shutdowns++;
        return true;
    }

    @Override
    public boolean clearMetrics() {
        clears++;
        return true;
    }

    @Override
    public void setMetricsFilter(MetricsFilter metricsFilter) {
        filter = metricsFilter;
    }

    @Override
    public int getMaxFilesStored(Preferences prefs) {
        // Reads the stored limit from the given node, or -1 when the key is absent.
        return prefs.getInt("max-files-stored", -1);
    }

    @Override
    public void setMaxFilesStored(int value) {
        maxFiles = value;
    }

}
