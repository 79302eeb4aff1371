/*
 * start hands back the empty static noOp as the Context, so closing it records nothing.
 */
package welsatra.a.a;

import welsatra.a.b.Timer;

public class NoOpTimer extends NoOpAbstractMetric implements Timer {

    @Override
    public Context start() {
        return NoOpTimer::noOp;
    }

    @Override
    public String getMetricName() {
        return "No-Op Timer";
    }

    private static void noOp() {
    }

}
