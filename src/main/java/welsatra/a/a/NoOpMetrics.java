/*
 * Each create method returns a fresh no-op metric, and child Metrics from createMetrics ignore the
 * given paths, so every node reports the same fixed path.
 */
package welsatra.a.a;

import welsatra.a.b.AbstractMetric;
import welsatra.a.b.Counter;
import welsatra.a.b.Histogram;
import welsatra.a.b.Meter;
import welsatra.a.b.Metrics;
import welsatra.a.b.Timer;

/**
 * Metrics implementation that does nothing.
 */
public class NoOpMetrics implements Metrics {

    @Override
    public String getPath() {
        return "NoOpsMetrics";
    }

    @Override
    public Timer createTimer() {
        return new NoOpTimer();
    }

    @Override
    public Histogram createHistogram() {
        return new NoOpHistogram();
    }

    @Override
    public Meter createMeter() {
        return new NoOpMeter();
    }

    @Override
    public Counter createCounter() {
        return new NoOpCounter();
    }

    @Override
    public boolean remove(AbstractMetric metric) {
        // Reports success for any argument, including a metric this object never created, since
        // nothing is tracked.
        return true;
    }

    @Override
    public Metrics createMetrics(String... paths) {
        return new NoOpMetrics();
    }

}
