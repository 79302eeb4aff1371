/*
 * Checked exception that MetricsServiceProvider.init throws for a repeated call or bad arguments.
 */
package welsatra.metrics.services;

public class MetricsInitializationException extends Exception{
	public MetricsInitializationException(String ex) {
		super(ex);
	}

	public MetricsInitializationException(Exception cause) {
		super(cause);
	}
}
