/*
 * Histogram that drops every update, long or int, and reports a fixed name; it keeps no state.
 */
package welsatra.a.a;

import welsatra.a.b.Histogram;

public class NoOpHistogram extends NoOpAbstractMetric implements Histogram {

    @Override
    public void update(long value) {
    }

    @Override
    public void update(int value) {
    }

    @Override
    public String getMetricName() {
        return "No-Op Histogram";
    }

}
