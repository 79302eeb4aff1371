package welsatra.a.b;

/**
 * You need to register a MetricsFactoryProvider with the Lookup service or the NoOp factory will be used as the default. Generally this is accomplished via annotation:
 *
 * @ServiceProvider(service = MetricsFactoryProvider.class)
 *
 */
public interface MetricsFactory {

    /**
     * Creates a Metrics object with the path(s) provided. The path(s) provided describes details about the use of the metrics, such as when, how, where, who, what, why or anything else about the type of program running.
     *
     * @param paths Each String is considered its own path element.
     * @return The Metrics that was created
     */
    Metrics createMetrics(String... paths);

    /**
     * Created to shutdown any final metrics operations prior to JVM shutdown.
     *
     * @return true if success otherwise false
     */
    boolean shutdownMetrics();

    /**
     * Clear the Metrics and prepare to receive new or fresh metrics.
     *
     * @return true if success otherwise false
     */
    boolean clearMetrics();

    /**
     * Sets the provided filter to be used throughout the system.
     *
     * @param filter The filter to set
     */
    void setMetricsFilter(MetricsFilter filter);

}
