package welsatra.a.b;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import rma.util.lookup.Lookup;

import welsatra.a.a.NoOpMetricsFactory;
import welsatra.a.b.a.ConfigException;
import welsatra.a.b.a.MetricsConfig;

/**
 * Hands out Metrics for the configured app. It falls back to no-op objects when metrics are
 * disabled or no usable factory is found. Once usingNoOp is set, every later call stays no-op for
 * the life of this service.
 */
public class MetricsService {

    private static final Logger LOGGER = Logger.getLogger(MetricsService.class.getSimpleName());
    private static final NoOpMetricsFactory NO_OP_FACTORY = new NoOpMetricsFactory();


    private boolean usingNoOp = false;
    private Class<? extends MetricsFactoryProvider> providerClass;
    private MetricsFactory cachedFactory;

    private final MetricsConfig config;
    /**
     * Kept in a field because the config holds listeners only weakly. An inline method reference
     * would be collected and stop receiving events.
     */
    private final PropertyChangeListener propertyListener = this::onPropertyChange;

    public MetricsService(MetricsConfig config) {
        if (config == null) {
            throw new MetricsException("Unable to initialize metrics with a null configuration.");
        }
        this.config = config;
        this.config.addWeakPropertyChangeListener(propertyListener);
    }

    private void onPropertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(MetricsConfig.METRICS_ENABLED_PREF)) {
            Object oldValue = evt.getOldValue();
            Object newValue = evt.getNewValue();
            // Only a change from off or unset to on starts a fresh data set. Turning metrics off,
            // or setting true again, clears nothing.
            if ((oldValue == null || Boolean.FALSE.equals(oldValue)) && Boolean.TRUE.equals(newValue)) {
                clearMetricData();
            }
        }

    }

    private MetricsFactory getFactory() {
        // Looked up on every call. On the first call, or when the registered provider class
        // changes, a new factory is built and cached; otherwise, or when no provider is found, the
        // cached factory is returned.
        MetricsFactoryProvider provider = Lookup.getDefault().lookup(MetricsFactoryProvider.class);

        MetricsFactory foundFactory = cachedFactory;
        if (foundFactory == null && provider != null) {
            foundFactory = provider.buildFactoryForService(this);
            if (foundFactory == null) {
                LOGGER.log(Level.SEVERE, provider.getClass().getSimpleName() + " returned null when building a factory.  This is a break in the contract.");
            }
        }

        if (foundFactory != null && provider != null && this.providerClass != provider.getClass()) {
            LOGGER.log(Level.FINE, "Using {0} to build Metrics.", foundFactory.getClass().getSimpleName());
            this.providerClass = provider.getClass();
            this.cachedFactory = provider.buildFactoryForService(this);
            foundFactory = cachedFactory;
        }
        return foundFactory;
    }

    /**
     * This method creates a new metric, or hierarchy, with the specified paths throughout the hierarchy. For example if the following paths are provided: "object1", "object2", "object3" The returned value will be the Metric representing "object3", which is a child of "object2", which is a child of "object1", which in turn is a child of the current metric.
     *
     * If there are already paths in the hierarchy that match the input, it will NOT replace them. Only two metrics representing "object1" will exist as the child of
     *
     * @param paths The string values that represents the child path to be created.
     *
     * @return
     */
    public Metrics createMetrics(String... paths) {
        // Validation comes before the enabled check, so invalid paths throw even when metrics are
        // off.
        String error = Paths.getPathErrors(paths);
        if (error != null) {
            throw new ConfigException("Paths provided for creating metrics is invalid: " + error);
        }
        // Checked on every call, so enabling or disabling at runtime affects only metrics created
        // afterwards. Objects already returned keep their implementation.
        if (usingNoOp || !config.isMetricsEnabled()) {
            return NO_OP_FACTORY.createMetrics(paths);
        }
        MetricsFactory mf = getFactory();
        Metrics createdMetrics = null;
        if (mf != null) {
            createdMetrics = mf.createMetrics(paths);
            if (createdMetrics == null) {
                LOGGER.log(Level.SEVERE, "{0} is not following the contract for Metrics Factories. Metrics Factories need to always return non-null values! Using default implementation.", mf.getClass().toString());
                createdMetrics = NO_OP_FACTORY.createMetrics(paths);
                // Sticky: later calls go straight to no-op even if the factory would now behave.
                usingNoOp = true;
            }
        } else {
            LOGGER.log(Level.SEVERE, "Could not find a Metrics Factory.  Using default No-Op factory.  What happened?  Why didn't we at least get the No Op version?");
            createdMetrics = NO_OP_FACTORY.createMetrics(paths);
            usingNoOp = true;
        }
        return createdMetrics;
    }

    /**
     * This method creates a new metric, or hierarchy, with the specified paths throughout the hierarchy. For example if the following paths are provided: "object1", "object2", "object3" The returned value will be the Metric representing "object3", which is a child of "object2", which is a child of "object1", which in turn is a child of the current metric.
     *
     * If there are already paths in the hierarchy that match the input, it will NOT replace them. Only two metrics representing "object1" will exist as the child of
     *
     * @param paths The string values that represents the child path to be created.
     *
     * @return
     */
    public Metrics createMetrics(Metrics parent, String... paths) {
        // With empty paths the parent is returned unchanged, even when it is null.
        Metrics retVal = parent;
        if (paths.length == 0) {
            return retVal;
        }

        if (parent == null) {
            // Without a parent the result passes through validation and the enabled check. A
            // parent's own createMetrics bypasses both.
            retVal = createMetrics(paths);
        } else {
            retVal = parent.createMetrics(paths);
        }
        return retVal;
    }

    /**
     * Sets the filter for all metrics.
     *
     * @param filter The filter to set for the metrics creation
     */
    public void setFilter(MetricsFilter filter) {
        // When no factory is found, the filter is dropped.
        MetricsFactory mf = getFactory();
        if (mf != null) {
            mf.setMetricsFilter(filter);
        }
    }

    /**
     * Clears all metric data.
     */
    public boolean clearMetricData() {
        boolean clearResult = false;
        MetricsFactory mf = getFactory();
        if (mf != null) {

            LOGGER.log(Level.FINE, "Clearing Metrics data");
            // The prefix is year-month-day, then hours (00 to 23) and minutes, a dash and seconds.
            String prefix = new SimpleDateFormat("yyyy-MM-dd HHmm-ss").format(new Date());
            try {
                config.setFilePrefix(prefix);
            } catch (ConfigException ex) {
                LOGGER.log(Level.SEVERE, "Unable to set Metrics file prefix to " + prefix, ex);
            }
            clearResult = mf.clearMetrics();
        }
        return clearResult;
    }

    /**
     * Call to shutdown Metrics prior to the Shutdown of the JVM.
     */
    public boolean shutdownMetrics() {
        // Returns false when no factory could be found.
        boolean retVal = false;
        MetricsFactory mf = getFactory();
        if (mf != null) {
            retVal = mf.shutdownMetrics();
        }
        return retVal;
    }

    public MetricsConfig getConfig() {
        return config;
    }

}
