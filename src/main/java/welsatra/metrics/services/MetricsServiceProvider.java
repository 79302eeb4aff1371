/*
 * Static entry point for metrics: it keeps global settings (enabled flag, file prefix, output
 * folder, preferences) and hands each request to the MetricsFactory found by Lookup, falling back
 * to the shared no-op factory when metrics are off or the lookup misbehaves. Class loading runs
 * the no-argument init, which reads system properties; a host may then call init with Preferences
 * once, which replaces the folder and lets the stored enabled flag override. Until that call
 * rootPreferences is null, so preference reads fall back to defaults and the preference writes in
 * setMaxFilesStored and setMetricsEnabled are skipped. All state is static and shared by every
 * caller in the process.
 */
package welsatra.metrics.services;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import rma.util.lookup.Lookup;

import welsatra.a.b.Metrics;
import welsatra.a.b.MetricsFilter;
import welsatra.metrics.noop.NoOpMetricsFactory;

public final class MetricsServiceProvider {
	
	public static final String CWMS_API_PATH = "CWMSAPI";
	
	//Preference names
	private static final String METRICS_ENABLED_PREFS = "metrics-enabled";
	/**
	 * This and the next two names are read only as system properties, by the no-argument init; the
	 * enabled name above serves both as a system property and as a preference key.
	 */
	private static final String METRICS_FILE_LOCATION_PROPERTY = "metrics-file-location";
	private static final String METRICS_FILE_PREFIX_PROPERTY = "metrics-file-prefix";
	private static final String METRICS_MAX_FILES_PROPERTY = "metrics-max-files-prefix";
	
	/**
	 * Written by setMaxFilesStored; getMaxFilesStored passes the whole Preferences node to the
	 * factory instead of reading this key here.
	 */
	private static final String MAX_FILES_STORED_PREFS = "max-files-stored";
	private static final String CSV_DELIMITER_PREF = "csv-delim";
	
	private static final boolean DEFAULT_METRICS_ENABLED = false;
	private static final String SEPARATOR = "/";
	
	/**
	 * Global on/off switch, starting false; written by both inits, the static block's error path
	 * and setMetricsEnabled, and read on every createMetrics call.
	 */
	private static final AtomicBoolean METRICS_ENABLED = new AtomicBoolean(DEFAULT_METRICS_ENABLED);
	private static final String DEFAULT_CSV_DELIMITER = "|";
	
	
	/**
	 * Used directly, never through Lookup, so a fallback exists even when no factory is
	 * registered.
	 */
	private static final NoOpMetricsFactory NO_OP_FACTORY = new NoOpMetricsFactory();
	/**
	 * Set only by init with Preferences; the no-argument init run at class load leaves it false,
	 * so the preference-based init is still allowed afterwards.
	 */
	private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);
	private static Preferences rootPreferences = null;
	
	/**
	 * Once true, every later createMetrics call uses the no-op factory; no method here resets it.
	 */
	private static boolean lookupFailure = false;
	/**
	 * Class of the last factory logged, so the FINE message appears only when the found factory's
	 * class changes.
	 */
	private static Class<? extends MetricsFactory> foundMetricsFactory;
	
	/**
	 * Empty until an init or clearMetricData replaces it.
	 */
	private static String filePrefix = "";
	private static String preferredFileLocation;
	
	static {
		// Runs once when the class loads; a RuntimeException, such as NumberFormatException from a
		// non-numeric max-files property, is logged and turns metrics off instead of failing class
		// initialization.
		try {
			init();	
		}
		catch(RuntimeException t) {
			Logger.getLogger(MetricsServiceProvider.class.getName()).log(Level.SEVERE, "An error has occured. Metrics are disabled", t);
			// The no-argument init writes prefix and location only at its end, so after a throw
			// they keep their earlier values.
			METRICS_ENABLED.set(false);
		}
	}
	
	private MetricsServiceProvider() {
		// Blocks instantiation, including through reflection, since every member is static.
		throw new AssertionError( "Utilitie class");
	}
	
	public static boolean isInitialized() {
		return INITIALIZED.get();
	}
	
	/**
	 * Checks run in order: a repeated call, null prefs, then a null or empty location each throw
	 * before any state changes. On success the enabled flag takes the stored preference with the
	 * current value as default, so with the system property set to true and no stored key, metrics
	 * stay on.
	 */
	public static synchronized void init(final Preferences prefs, final String filePrefix, final String preferredFileLocation) throws MetricsInitializationException {
		if(INITIALIZED.get()) throw new MetricsInitializationException("Metrics system has already been initialized.");
		else if(prefs == null) throw new MetricsInitializationException("Preferences provided are null!");
		else if(preferredFileLocation == null || preferredFileLocation.isEmpty()) {
			throw new MetricsInitializationException("Null or Empty Preferred File Location provied.");
		}
		else {
			INITIALIZED.set(true);
			// A null prefix keeps the earlier one, either the empty default or the one set at
			// class load.
			if(filePrefix != null) MetricsServiceProvider.filePrefix = filePrefix;
			
			//Set the file location information
			MetricsServiceProvider.rootPreferences = prefs;
			// For example C:\app becomes C:\app\Metrics and /opt/app becomes /opt/app/Metrics,
			// since concatPath drops the leading backslash of the new part and reuses the path's
			// own separator style.
			final String baseDir = concatPath(preferredFileLocation, "\\Metrics");
			MetricsServiceProvider.preferredFileLocation = baseDir;
			
			// Now that we have a proper file path and location, enable metrics functionality if need be
			METRICS_ENABLED.set(rootPreferences.getBoolean(METRICS_ENABLED_PREFS, METRICS_ENABLED.get()));
		}
	}
	
	/**
	 * Both the location and the enabled property must be present; otherwise metrics are turned off
	 * and the method returns without touching prefix or location. It never sets INITIALIZED.
	 */
	public static synchronized void init() {
		final String fileLocation = System.getProperty(METRICS_FILE_LOCATION_PROPERTY);
		if(fileLocation == null) {
			Logger.getLogger(MetricsServiceProvider.class.getName()).log(Level.CONFIG, "The system property: " + METRICS_FILE_LOCATION_PROPERTY + " was not found. Disabling metrics");
			METRICS_ENABLED.set(false);
			return;
		}
		final String metricsEnabled = System.getProperty(METRICS_ENABLED_PREFS);
		if(metricsEnabled == null) {
			Logger.getLogger(MetricsServiceProvider.class.getName()).log(Level.CONFIG, "The system property: " + METRICS_ENABLED_PREFS + " was not found. Disabling metrics");
			METRICS_ENABLED.set(false);
			return; 
		}
		String filePrefix = System.getProperty(METRICS_FILE_PREFIX_PROPERTY);

		if(filePrefix == null) {
			Logger.getLogger(MetricsServiceProvider.class.getName()).log(Level.CONFIG, "The system property: " + METRICS_FILE_PREFIX_PROPERTY + " was not found. File prefix was defaulted to \"\".");
			// The fallback prefix is the current time in epoch milliseconds as a decimal string.
			filePrefix = String.valueOf(new Date().getTime());
		}
		String maxFiles = System.getProperty(METRICS_MAX_FILES_PROPERTY);
		if(maxFiles != null) {
			// The count goes straight to the factory found by Lookup at this moment and is not
			// stored in preferences; a non-numeric value throws NumberFormatException before the
			// flag, prefix or location change.
			getMetricsFactory().setMaxFilesStored(Integer.parseInt(maxFiles));
		}else {
			Logger.getLogger(MetricsServiceProvider.class.getName()).log(Level.CONFIG, "The system property: " + METRICS_MAX_FILES_PROPERTY + " was not found. Max files kept was defaulted to 1.");
		}
		
		// Boolean.valueOf yields true only for "true" in any letter case; "yes" or "1" turn
		// metrics off.
		METRICS_ENABLED.set(Boolean.valueOf(metricsEnabled));
		MetricsServiceProvider.filePrefix = filePrefix;
		preferredFileLocation = concatPath(fileLocation, "\\Metrics");
	}
	
	public static String getPreferredFileLocation() {
		return preferredFileLocation;
	}
	public static String getFilePrefix() {
		return filePrefix;
	}
	
	/**
	 * Returns the no-op object when metrics are off or a lookup failure was recorded; otherwise
	 * asks the current factory, and falls back to no-op while recording the failure when the
	 * factory is missing or returns null.
	 */
	public static Metrics createMetrics(String... paths) {		
		boolean isValid = false;
		// At least one non-null path is required: an empty array or all nulls throws
		// NullPointerException, while a mix such as {null, "db"} passes and is forwarded
		// unchanged.
		for (String s : paths) {
			if (s != null) {
				isValid = true;
			}
		}
		
		if (!isValid) { 
			throw new NullPointerException("initialPath is not allowed to be null in the "
					+ "MetricsServiceProvider.createMEtrics().  Please provide a legal argument."); 
		}
		Metrics output;
		if(lookupFailure || !metricsAreEnabled()) output = NO_OP_FACTORY.createMetrics(paths);
		else {
			final MetricsFactory factory = getMetricsFactory();
			if(factory != null) {
				//Log the first factory found
				if(foundMetricsFactory != factory.getClass()) {
					Logger.getLogger(MetricsServiceProvider.class.getName()).log(Level.FINE, "Using {0} to build Metrics.", factory.getClass().getSimpleName());
					foundMetricsFactory = factory.getClass();
				}
				//Make sure we got a metrics object
				output = factory.createMetrics(paths);
				if(output == null) {
					Logger.getLogger(MetricsServiceProvider.class.getName()).log(Level.SEVERE, 
							"{0} is not following the contract for Metrics Factories. Metrics Factories need to "
							+ "always return non-null values! Using default implementation.", factory.getClass().toString());
					output = NO_OP_FACTORY.createMetrics(paths);
					// Recording the failure sends all later calls to the no-op factory without
					// asking this factory again.
					lookupFailure = true;
				}
			}else {
				Logger.getLogger(MetricsServiceProvider.class.getName()).log(Level.SEVERE,
						"Could not find a Metrics Factory.  Using default No-Op factory.  What happened?  "
						+ "Why didn't we at least get the No Op version?");
				output = NO_OP_FACTORY.createMetrics(paths);
				lookupFailure = true;
			}
		}
		return output;
	}
	
	/**
	 * No paths returns the original itself, even if null; a null original with paths goes through
	 * the static lookup method above; otherwise the original derives the child.
	 */
	public static Metrics createMetrics(Metrics originalMetrics, String... paths) {
		final Metrics output;
		if(paths.length == 0) output = originalMetrics;
		else if(originalMetrics == null) {
			output = createMetrics(paths);
		}else {
			output = originalMetrics.createMetrics(paths);
		}
		return output;
	}
	
	public static boolean shutdownMetrics() { 
		boolean output = false;
		// The factory is looked up anew, as in every method here, so one registered later is used;
		// no factory yields false.
		MetricsFactory factory = getMetricsFactory();
		if(factory != null) output = factory.shutdownMetrics();
		return output;
	}
	/**
	 * Besides asking the factory to clear, it gives filePrefix a fresh timestamp; with no factory
	 * neither happens and it returns false.
	 */
	public static boolean clearMetricData() {
		boolean output = false;
		MetricsFactory factory = getMetricsFactory();
		if(factory != null) {
			Logger.getLogger(MetricsServiceProvider.class.getName()).log(Level.FINE, "Clearing Metrics data");
			// "HH" gives hours 00 to 23. The prefix changes even if clearMetrics then returns false.
			filePrefix = new SimpleDateFormat("yyyy-MM-dd HHmm-ss").format(new Date());
			output = factory.clearMetrics();
		}
		return output; 
	}
	
	private static MetricsFactory getMetricsFactory() {
		// No caching: each call goes to Lookup's default instance.
		return Lookup.getDefault().lookup(MetricsFactory.class);
	}
	
	public static boolean metricsAreEnabled() { 
		return METRICS_ENABLED.get();
	}
	
	public static String getFileLocation() {
		MetricsFactory factory = getMetricsFactory();
		String output = null;
		// Null when no factory is found or it reports not saving files.
		if(factory != null && factory.isSavingFiles()) output = factory.getFileLocation();
		return output;
	}
	
	public static int getMaxFilesStored() { 
		int output = 0;
		MetricsFactory factory = getMetricsFactory();
		// Zero until init with Preferences has run, or when no factory is found.
		if(rootPreferences != null && factory != null) output = factory.getMaxFilesStored(rootPreferences);
		return output;
	}
	
	public static void setMaxFilesStored(int value) {
		MetricsFactory factory = getMetricsFactory();
		// Ignored without preferences or a factory; otherwise the value is stored before the
		// factory is told.
		if(rootPreferences != null && factory != null) {
			rootPreferences.putInt(MAX_FILES_STORED_PREFS, value);
			factory.setMaxFilesStored(value);
		}
	}
	
	public static void setMetricsEnabled(boolean enabled) {
		// getAndSet gives the old value atomically, so only the call that actually turns metrics
		// on clears the data; repeating true or switching off clears nothing.
		final boolean wasEnabled = METRICS_ENABLED.getAndSet(enabled);
		
		//If this is not already our initialization process, and we're enabling for the first time,
		//(otherwise already enabled) then clear the data.  This should ensure a blank file is located.
		if(enabled && !wasEnabled)
			clearMetricData();
		
		// Before init with Preferences the new state lives only in memory, and that init replaces
		// it with any stored value.
		if (rootPreferences == null) return;
		rootPreferences.putBoolean(METRICS_ENABLED_PREFS, enabled);
	}
	
	public static void setFilter(MetricsFilter filter) {
		MetricsFactory factory = getMetricsFactory();
		// Without a factory the filter is dropped.
		if(factory != null) factory.setMetricsFilter(filter);
	}
	
	/**
	 * Avoids a doubled separator at the join: adds the path's style (backslash if it contains one,
	 * else slash) when missing and strips one leading separator from newPart; a null argument
	 * returns path unchanged. Example: ("a/b/", "/c") gives "a/b/c".
	 */
	public static String concatPath(String path, String newPart) {
		if(path == null || newPart == null) return path;
		if(!path.endsWith("\\") && !path.endsWith("/")){
			String slash = SEPARATOR;
			if(path.indexOf('\\') > -1){
				slash = "\\";
			}
			path = path.concat(slash);
		}
		if(newPart.startsWith("\\") || newPart.startsWith("/")){
			newPart = newPart.substring(1);
		}
		path = path.concat(newPart);
		return path;
	}
	
	/**Returns the currently configured CSV Delimiter from the registry on Windows, 
	 * or local preferences (for other operating systems).
	 * 
	 * @return Returns the current CSV file delimiter. The set character.
	 */
	public static String getCsvDelimiter() {
		// Falls back to "|" both before init with Preferences and when the key is absent.
		String delim = DEFAULT_CSV_DELIMITER;
		if (rootPreferences != null) {
			delim = rootPreferences.get(CSV_DELIMITER_PREF, DEFAULT_CSV_DELIMITER);
		}
		return delim;
	}

	/**Sets the CSV delimiter found in the registry.
	 * 
	 * @param delim the delimiter to store
	 */
	public static void setCsvDelimiter(String delim) {
		// Requires init with Preferences first, since rootPreferences is used here without a null
		// check.
		rootPreferences.put(CSV_DELIMITER_PREF, delim);
	}
	
	public static String getDefaultCsvDelimiter() {
		return DEFAULT_CSV_DELIMITER;
	}
	
}
