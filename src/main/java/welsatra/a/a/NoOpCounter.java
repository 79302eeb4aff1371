/*
 * Counter that discards every increment and decrement; setMetricProperties comes from
 * NoOpAbstractMetric, which only logs.
 */
package welsatra.a.a;

import welsatra.a.b.Counter;

public class NoOpCounter extends NoOpAbstractMetric implements Counter {

    @Override
    public void inc() {
    }

    @Override
    public void dec() {
    }

    @Override
    public void inc(long i) {
    }

    @Override
    public void dec(long i) {
    }

    @Override
    public long getCount() {
        // Always zero, since no inc or dec call is recorded.
        return 0;
    }

    @Override
    public String getMetricName() {
        return "No-Op Counter";
    }

}
