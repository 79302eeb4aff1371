package welsatra.a.b.a;

import welsatra.a.b.MetricsRuntimeException;

/**
 * Thrown when a config value or a metrics path is refused. It is unchecked, so callers need not
 * declare it.
 */
public class ConfigException extends MetricsRuntimeException {

    public ConfigException(String message) {
        super(message);
    }

}
