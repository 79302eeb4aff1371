/*
 * Meter that ignores every mark, so getCount stays zero whatever was marked; it holds no fields.
 */
package welsatra.a.a;

import welsatra.a.b.Meter;

public class NoOpMeter extends NoOpAbstractMetric implements Meter {

    @Override
    public void mark() {
    }

    @Override
    public void mark(long records) {
    }

    @Override
    public long getCount() {
        return 0;
    }

    @Override
    public String getMetricName() {
        return "No-Op Meter";
    }

}
