/*
 * Abstract checked base for metrics errors: callers must catch or declare it, and each constructor
 * passes straight to Exception.
 */
package welsatra.a.b;

public abstract class MetricsCheckedException extends Exception {

    public MetricsCheckedException(String message) {
        super(message);
    }

    public MetricsCheckedException(String message, Throwable cause) {
        super(message, cause);
    }

    public MetricsCheckedException(Throwable cause) {
        super(cause);
    }

    /**
     * Lets subclasses turn off suppressed exceptions and stack trace capture.
     */
    public MetricsCheckedException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

}
