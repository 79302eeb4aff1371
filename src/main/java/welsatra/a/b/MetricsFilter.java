package welsatra.a.b;

/**
 * Metrics Filter provides control over whether or not a particular path of metrics should be collected.
 *
 *
 */
public interface MetricsFilter {

    /**
     * Filter that accepts every path; matchesAll ignores its argument.
     */
    public static final MetricsFilter ALL = MetricsFilter::matchesAll;

    boolean matches(String metricsPath);

    private static boolean matchesAll(String ignoredPath) {
        return true;
    }

}
