package welsatra.a.b;

import java.io.Closeable;

/**
 * This Timer class functions somewhat differently than most timers. You start a timer and get a reference to an object, a context, that you can use to close out the timer later.
 */
public interface Timer extends AbstractMetric {

    /**
     * Start a new time context acceptable to an Object that implements Close (such as Streams, Sockets, etc.). On close of the context, the time reference is stopped and the metric is set.
     *
     * @return the time context
     */
    Context start();

    /**
     * The Interface to interact with an object that implements Close.
     */
    public interface Context extends Closeable {

        /**
         * Closes the context to the underlying timer.
         */
        @Override
        void close();
    }
}
