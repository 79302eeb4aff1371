package welsatra.a.b.a;

/**
 * Writable source. A false from a put makes MetricsConfig try the next savable source.
 */
public interface SavableOptions extends Options {

    /**
     * Returns true if a value was successfully stored with the backing service.
     *
     * @param key
     * @param value
     *
     * @return true if a value was successfully stored with the backing service. False otherwise.
     */
    boolean putInt(String key, int value);

    boolean putBoolean(String key, boolean value);

    boolean putString(String key, String value);

}
