/*
 * MetricsService falls back to a static instance of this factory when metrics are disabled or no
 * usable factory is found; paths and filters are ignored, and shutdown and clear report success
 * without doing any work.
 */
package welsatra.a.a;

import welsatra.a.b.Metrics;
import welsatra.a.b.MetricsFactory;
import welsatra.a.b.MetricsFilter;

/**
 * Metrics Factory that builds no-op implemented Metrics
 */
public class NoOpMetricsFactory implements MetricsFactory {

    @Override
    public Metrics createMetrics(String... paths) {
        return new NoOpMetrics();
    }

    @Override
    public boolean shutdownMetrics() {
        return true;
    }

    @Override
    public boolean clearMetrics() {
        return true;
    }

    @Override
    public void setMetricsFilter(MetricsFilter filter) {
        // Do nothing
    }

}
