/*
 * Ignores the MetricsService argument and builds a new NoOpMetricsFactory on every call, so each
 * caller gets a distinct instance.
 */
package welsatra.a.a;

import welsatra.a.b.MetricsFactory;
import welsatra.a.b.MetricsFactoryProvider;
import welsatra.a.b.MetricsService;

/**
 * MetricsFactoryProvider that provides the NoOpMetricsFactory
 */
public class NoOpMetricsFactoryProvider implements MetricsFactoryProvider {

    @Override
    public MetricsFactory buildFactoryForService(MetricsService service) {
        return new NoOpMetricsFactory();
    }

}
