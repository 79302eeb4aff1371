package welsatra.a.b;

import java.nio.file.Path;

import welsatra.a.b.a.MetricsConfig;

/**
 * Found through Lookup by MetricsConfig. With none registered, metrics count as app-enabled and
 * file locations resolve against the working directory.
 */
public interface MetricsApp {

    /**
     * The name of the application. It should be unique from other applications being developed.
     *
     * @return Returns a non-space containing string.
     */
    String getAppName();

    /**
     * Returns the folder path of where all of the settings particular to this application are stored.
     *
     * @return The base path as absolute path.
     */
    Path getMetricsRootDirectory();

    /**
     * Returns true if metrics are enabled for this application.
     *
     * @return true if metrics are enabled.
     */
    boolean isMetricsEnabled();

    /**
     * Returns a MetricsConfig instance for this app
     *
     * @return
     */
    MetricsConfig getAppConfig();

}
