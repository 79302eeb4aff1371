/*
 * Fallback MetricsFactory that records nothing: each createMetrics call returns a new NoOpMetrics,
 * shutdown and clear report success, no files are saved, and the setters ignore their input.
 * MetricsServiceProvider uses it directly whenever metrics are disabled or the lookup fails.
 */
package welsatra.metrics.noop;

import java.util.prefs.Preferences;

import welsatra.a.a.NoOpMetrics;
import welsatra.a.b.Metrics;
import welsatra.a.b.MetricsFilter;
import welsatra.metrics.services.MetricsFactory;

public class NoOpMetricsFactory implements MetricsFactory{
	@Override
	public Metrics createMetrics(String... paths) {
		return new NoOpMetrics();
	}
	
	@Override
	public boolean shutdownMetrics() { 
		return true; 
	}
	
	@Override
	public boolean clearMetrics() { 
		return true; 
	}
	
	@Override
	public boolean isSavingFiles() { 
		return false; 
	}
	
	@Override
	public String getFileLocation() { 
		return null; 
	}
	
	@Override
	public int getMaxFilesStored(Preferences prefs) { 
		return 0; 
	}
	
	@Override
	public void setMaxFilesStored(int value) {}
		
	@Override
	public void setMetricsFilter(MetricsFilter filter) {}
}
