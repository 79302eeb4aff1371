/*
 * Contract for pluggable metrics back ends; MetricsServiceProvider finds an implementation through
 * Lookup on each call and delegates creation, shutdown, clearing, file settings and filtering to
 * it.
 */
package welsatra.metrics.services;

import java.util.prefs.Preferences;

import welsatra.a.b.Metrics;
import welsatra.a.b.MetricsFilter;

public interface MetricsFactory{
	public Metrics createMetrics(String... paths);
	
	public boolean shutdownMetrics();
	
	public boolean clearMetrics();
	
	public boolean isSavingFiles();
	
	public String getFileLocation();
	
	public int getMaxFilesStored(Preferences prefs);
	
	public void setMaxFilesStored(int value);
	
	public void setMetricsFilter(MetricsFilter filter);
}
