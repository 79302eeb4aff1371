package welsatra.a.b;

/**
 * Meter represents the tracking of throughput or rates.
 */
public interface Meter extends AbstractMetric {

    /**
     * Increase the number of events seen by 1.
     */
    void mark();

    /**
     * Increase the number of events, or records, seen by n.
     *
     * @param n How many occurrences to add to the count
     */
    void mark(long n);

    /**
     * Return Total number of events, or records, seen so far.
     *
     * @return Total number of events in this meter.
     */
    long getCount();
}
