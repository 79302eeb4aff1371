package welsatra.a.b;

/**
 * Implement this interface as a way of providing a shared implementation of MetricsService.
 *
 *
 */
public interface MetricsServiceProvider {

    /**
     * Returns the MetricsService shared by users of this provider.
     */
    public MetricsService getMetricsService();
}
