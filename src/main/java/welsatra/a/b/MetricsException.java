package welsatra.a.b;

/**
 * Thrown by MetricsService when it is given a null config. It is unchecked, so callers need not
 * declare it.
 */
public class MetricsException extends MetricsRuntimeException {

    /**
     * Creates a new instance of <code>MetricsException</code> with the specified detail message.
     */
    public MetricsException(String message) {
        super(message);
    }

    /**
     * Constructs an instance of <code>MetricsException</code> with the specified cause.
     *
     * @param cause The underlying exception.
     */
    public MetricsException(Exception cause){
        super(cause);
    }

    public MetricsException(String msg, Throwable cause){
        super(msg, cause);
    }

}
