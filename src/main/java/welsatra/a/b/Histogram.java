package welsatra.a.b;

/**
 * Represents values that have reporting done on them like min, max, mean and standard deviation.
 */
public interface Histogram extends AbstractMetric {

    /**
     * Updates this histogram to include the provided value.
     *
     * @param value
     */
    void update(long value);

    /**
     * Updates this histogram to include the provied value.
     *
     * @param value
     */
    void update(int value);

}
