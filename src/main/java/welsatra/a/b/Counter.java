package welsatra.a.b;

/**
 * Represents values that are aggregated over time or totalled.
 */
public interface Counter extends AbstractMetric {

    /**
     * Increments the counter by one.
     */
    void inc();

    /**
     * Decrements the counter by one.
     */
    void dec();

    /**
     * Increments the counter by i.
     *
     * @param i
     */
    void inc(long i);

    /**
     * Decrements the counter by i.
     *
     * @param i
     */
    void dec(long i);

    /**
     * Returns the current value of the counter.
     *
     * @return The current value of the counter
     */
    long getCount();
}
