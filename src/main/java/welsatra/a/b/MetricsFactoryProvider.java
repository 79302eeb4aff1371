package welsatra.a.b;

/**
 * Builds the MetricsFactory used by a MetricsService.
 *
 */
public interface MetricsFactoryProvider {

    /**
     * MetricsService logs a null return here as a broken contract.
     */
    MetricsFactory buildFactoryForService(MetricsService service);

}
