package welsatra.a.a;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import welsatra.a.b.AbstractMetric;

/**
 * Almost a no-op implementation.  It at least logs a message when properties are attempted to be set.
 */
public abstract class NoOpAbstractMetric implements AbstractMetric {

    private static final Logger LOGGER = Logger.getLogger(NoOpAbstractMetric.class.getName());

    /**
     * Properties are discarded. The message is at FINEST, so default logging levels hide it.
     */
    @Override
    public void setMetricProperties(Properties props) {
        LOGGER.log(Level.FINEST, "Unable to set properties on Noop Abstract Metric");
    }


}
