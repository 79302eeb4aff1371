package welsatra.a.b;

import java.util.Properties;

/**
 * Represents metric data points.
 */
public interface AbstractMetric {

    /**
     * Returns the name of this metric.
     *
     * @return
     */
    String getMetricName();

    /**
     * Implementations of specific metric concepts can override this method to set properties of their own implementation.
     *
     * @param props
     */
    void setMetricProperties(Properties props);

}
