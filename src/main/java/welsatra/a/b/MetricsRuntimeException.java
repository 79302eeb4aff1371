/*
 * Abstract unchecked base for metrics errors, extended by MetricsException; each constructor
 * forwards to RuntimeException, and the no-argument one leaves message and cause null.
 */
package welsatra.a.b;

public abstract class MetricsRuntimeException extends RuntimeException {

    public MetricsRuntimeException() {
    }

    public MetricsRuntimeException(String message) {
        super(message);
    }

    public MetricsRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public MetricsRuntimeException(Throwable cause) {
        super(cause);
    }

}
