/*
 * Supplies app settings from public static fields so tests can choose them: the root directory
 * (null until set) and the enabled flag (true by default). MetricsConfigTest restores both after
 * each test, because static fields outlive it.
 */
package welsatra;

import java.nio.file.Path;

import welsatra.a.b.MetricsApp;
import welsatra.a.b.a.MetricsConfig;

/**
 * The tests' own MetricsApp, registered under src/test/resources/META-INF/services.
 */
public class TestMetricsApp implements MetricsApp {

    public static boolean enabled = true;
    public static Path root;

    @Override
    public String getAppName() {
        return "test";
    }

    @Override
    public Path getMetricsRootDirectory() {
        return root;
    }

    @Override
    public boolean isMetricsEnabled() {
        return enabled;
    }

    @Override
    public MetricsConfig getAppConfig() {
        return null;
    }

}
