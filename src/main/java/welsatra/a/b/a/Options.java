/*
 * Null means no value here; MetricsConfig then asks the next source.
 */
package welsatra.a.b.a;

public interface Options {


    Integer getInt(String key);

    Boolean getBoolean(String key);

    String getString(String key);

}
