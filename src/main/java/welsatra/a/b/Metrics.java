package welsatra.a.b;

/**
 * A node in a path hierarchy of metrics. createMetrics returns a descendant node, and the create
 * methods build metrics named after this node. MetricsService expects factories never to return
 * null from createMetrics. NoOpMetrics returns fresh no-op objects rather than null.
 */
public interface Metrics {

    /**
     * Get the path identifier for this Metrics Object. This is useful for distinguishing between two different Metrics objects that don't need to be stored in different Metrics instances, but can be. All metrics values persisted should store this value as the path. In this way it is possible to see what portion of metrics is associated with what aspects of the system.
     *
     * @return
     */
    String getPath();

    /**
     * This method creates a new metric, or hierarchy, with the specified paths throughout the hierarchy. For example if the following paths are provided: <code>"object1", "object2", "object3"</code> The returned value will be the Metric representing "object3", which is a child of "object2", which is a child of "object1", which in turn is a child of the current metric.
     *
     * <p>
     * If there are already paths in the hierarchy that match the input, it will NOT replace them. Only two metrics representing <code>"object1"</code> will exist as the child of
     * </p>
     *
     * @param paths The string values that represents the child path to be created.
     * @return
     */
    Metrics createMetrics(String... paths);

    /**
     * Creates a timer metric with the current object's name.
     *
     * @return
     */
    Timer createTimer();

    /**
     * Creates a histogram metric with the current object's name.
     *
     * @return
     */
    Histogram createHistogram();

    /**
     * Creates a meter metric with the current object's name.
     *
     * @return
     */
    Meter createMeter();

    /**
     * Creates a counter metric with the current object's name.
     *
     * @return
     */
    Counter createCounter();

    /**
     * Remove a metric from this Metrics object.
     *
     * @param metric The metric to remove from this Metrics object.
     * @return true if the metric was found and removed.
     */
    boolean remove(AbstractMetric metric);
}
