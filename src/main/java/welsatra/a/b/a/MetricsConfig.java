package welsatra.a.b.a;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import rma.util.lookup.Lookup;

import welsatra.a.b.MetricsApp;

/**
 * The config values for metrics.
 *
 */
public class MetricsConfig {

    /**
     * Preference to determine if metrics should be enabled or not.
     */
    public static final String METRICS_ENABLED_PREF = "metrics-enabled";
    /**
     * Preference to determine the file location to store metrics.
     */
    public static final String METRICS_FILE_LOCATION_PREF = "metrics-file-location";
    /**
     * Preference to determine the prefix for all metric files.
     */
    public static final String METRICS_FILE_PREFIX_PREF = "metrics-file-prefix";
    /**
     * Preference to determine the maximum number of metric files to store.
     */
    public static final String METRICS_MAX_FILES_PREF = "metrics-max-files-prefix";

    /**
     * Preference to determine the delimiter for writing and reading files.
     */
    public static final String METRICS_CSV_DELIMITER_PREF = "csv-delim";

    /**
     * Default metrics setting (false).
     */
    public static final boolean DEFAULT_METRICS_ENABLED = false;

    /**
     * Default file prefix.
     */
    public static final String DEFAULT_FILE_PREFIX = "";

    /**
     * Default file location (blank represents the metrics root directory).
     */
    public static final String DEFAULT_FILE_LOCATION = "";

    /**
     * Default csv delimiter value used.
     */
    public static final String DEFAULT_CSV_DELIMITER = "|";

    /**
     * Default number of metrics files to store.
     */
    public static final int DEFAULT_MAX_FILES_STORED = 5;

    /**
     * Sources in priority order. On read, the first non-null value for a key wins. Writes try the
     * savable sources from last to first.
     */
    private final List<Options> options;
    private final ReentrantReadWriteLock optionsLock = new ReentrantReadWriteLock();

    /**
     * References are weak, so registering does not keep a listener alive. Callers must hold their
     * own strong reference.
     */
    private final List<WeakReference<PropertyChangeListener>> listeners = new ArrayList<>();
    private final ReentrantReadWriteLock listenersLock = new ReentrantReadWriteLock();

    /**
     * The list is copied, so later builder changes do not reach this config.
     */
    MetricsConfig(List<Options> sourcePriorityListOfOptions) {
        this.options = new ArrayList<>(sourcePriorityListOfOptions);
    }

    <T> T find(String key, BiFunction<Options, String, T> reader, T def) {
        Lock lock = optionsLock.readLock();

        try {
            lock.lock();
            // Null sources and null values are skipped, and def is returned only when no source
            // has a value. For example, with preferences then system properties, an unset
            // preference falls through to the system property.
            return options.stream().filter(Objects::nonNull).map(source -> reader.apply(source, key)).filter(Objects::nonNull).findFirst().orElse(def);
        } finally {
            lock.unlock();
        }
    }

    public void removeWeakPropertyChangeListener(PropertyChangeListener pcl) {
        Lock lock = this.listenersLock.writeLock();
        try {
            lock.lock();
            WeakReference<PropertyChangeListener> found = null;
            for (WeakReference<PropertyChangeListener> weak : listeners) {
                PropertyChangeListener actual = weak.get();
                // Matched by identity, and only the first match is removed.
                if (actual == pcl) {
                    found = weak;
                    break;
                }
            }
            if (found != null) {
                this.listeners.remove(found);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Listeners are called under the read lock, so they must not add or remove listeners.
     * ReentrantReadWriteLock cannot upgrade a held read lock to the write lock.
     */
    private void firePropertyChange(String propName, Object oldValue, Object newValue) {
        List<WeakReference<PropertyChangeListener>> staleListeners = new ArrayList<>();
        Lock lock = listenersLock.readLock();
        try {
            lock.lock();
            for (WeakReference<PropertyChangeListener> weakRef : listeners) {
                PropertyChangeListener pcl = weakRef.get();
                if (pcl != null) {
                    pcl.propertyChange(new PropertyChangeEvent(this, propName, oldValue, newValue));
                } else {
                    staleListeners.add(weakRef);
                }
            }
        } finally {
            lock.unlock();
        }
        // Collected listeners are pruned only after the read lock is released, for the same
        // reason.
        removeStale(staleListeners);
    }

    private void removeStale(List<WeakReference<PropertyChangeListener>> staleListeners) {
        if (!staleListeners.isEmpty()) {
            Lock lock = this.listenersLock.writeLock();
            try {
                lock.lock();
                this.listeners.removeAll(staleListeners);
            } finally {
                lock.unlock();
            }
        }
    }

    public void addWeakPropertyChangeListener(PropertyChangeListener pcl) {
        Lock lock = this.listenersLock.writeLock();
        try {
            lock.lock();
            this.listeners.add(new WeakReference<>(pcl));
        } finally {
            lock.unlock();
        }
    }

    private boolean readBoolean(String key, boolean def) {
        return find(key, Options::getBoolean, def);
    }

    private String readString(String key, String def) {
        return find(key, Options::getString, def);
    }

    private int readInt(String key, int def) {
        return find(key, Options::getInt, def);
    }

    private boolean writeInt(String key, int value) {
        return write(key, value, SavableOptions::putInt, Options::getInt);

    }

    private boolean writeBoolean(String key, boolean value) {
        return write(key, value, SavableOptions::putBoolean, Options::getBoolean);
    }

    private boolean writeString(String key, String value) {
        return write(key, value, SavableOptions::putString, Options::getString);
    }

    private <T> boolean write(String key, T value, TriFunction<SavableOptions, String, T, Boolean> setter, BiFunction<Options, String, T> reader) {
        boolean retVal = false;
        Lock lock = optionsLock.writeLock();
        // Captured before the write, so listeners receive the previous effective value, or null if
        // no source had one.
        T oldValue = find(key, reader, null);
        try {
            lock.lock();
            List<SavableOptions> possible = options.stream().filter(SavableOptions.class::isInstance).map(SavableOptions.class::cast).collect(Collectors.toList());
            // Reversed so the lowest-priority savable source is tried first. The write stops at
            // the first source that accepts it.
            Collections.reverse(possible);

            for (SavableOptions save : possible) {
                // A null result from a setter counts as a refusal.
                if (Objects.equals(setter.apply(save, key, value), true)) {
                    retVal = true;
                    break;
                }
            }
        } finally {
            lock.unlock();
        }
        // Listeners run only if some source stored the value, and only after the write lock is
        // released. The event fires even when the new value equals the old one.
        if (retVal) {
            firePropertyChange(key, oldValue, value);
        }
        return retVal;
    }

    protected MetricsApp getMetricsApp() {
        return Lookup.getDefault().lookup(MetricsApp.class);
    }

    /**
     * Metrics will only be enabled if the applicaiton enables them and the preference for metrics is set to true as well.
     *
     * @return True if metrics is enabled.
     */
    public boolean isMetricsEnabled() {
        // With no MetricsApp registered, the app counts as enabled and the stored preference alone
        // decides. Otherwise both must be true.
        MetricsApp app = getMetricsApp();
        boolean appIsEnabled = true;
        if (app != null) {
            appIsEnabled = app.isMetricsEnabled();
        }
        return readBoolean(METRICS_ENABLED_PREF, DEFAULT_METRICS_ENABLED) && appIsEnabled;
    }

    /**
     * Returns the stored metrics file prefix.
     *
     * @return String for Metrics FIle Prefix.
     */
    public String getFilePrefix() {
        return readString(METRICS_FILE_PREFIX_PREF, DEFAULT_FILE_PREFIX);
    }

    /**
     * The preferred file location to store the metrics.
     *
     * @return
     */
    public String getPreferredFileLocation() {
        return readString(METRICS_FILE_LOCATION_PREF, DEFAULT_FILE_LOCATION);
    }

    /**
     * Returns the delimiter to be used when reading and writing the comma separated values (CSV) file.
     *
     * @return The string delimiter to be used.
     */
    public String getCsvDelimiter() {
        return readString(METRICS_CSV_DELIMITER_PREF, DEFAULT_CSV_DELIMITER);
    }

    /**
     * Get the maximum number of files to store.
     *
     * @return The maximum number of metrics files to store.
     */
    public int getMaxFilesStored() {
        return readInt(METRICS_MAX_FILES_PREF, DEFAULT_MAX_FILES_STORED);
    }

    /**
     * Sets the file prefix to be used.
     *
     * @param fName Filename prefix to be used.
     */
    public boolean setFilePrefix(String fName) {
        if (fName == null || fName.isEmpty()) {
            throw new ConfigException("Null or empty file prefix provided.");
        }
        return writeString(METRICS_FILE_PREFIX_PREF, fName);
    }

    /**
     * Set the enablement of Metrics. This only works if a MetricsApp does not seek to disable metrics. The value is stored and will be used if the MetricsApp also enables metrics.
     *
     * @param enable true if metric should be enabled when stored and if the MetricsApp enables metrics.
     */
    public boolean setMetricsEnabled(boolean enable) {
        // Returns false when no savable source accepted the value; nothing is stored and no event
        // fires.
        return writeBoolean(METRICS_ENABLED_PREF, enable);
    }

    /**
     * Set the maximum number of metrics files to store.
     *
     * @param maxNumberOfMetricsFiles The number of files to store.
     */
    public boolean setMaxFilesStored(int maxNumberOfMetricsFiles) {
        // Zero is accepted; only negative values are refused.
        if (maxNumberOfMetricsFiles < 0) {
            throw new ConfigException("Max files stored must be greater than or equal to 0");
        }
        return writeInt(METRICS_MAX_FILES_PREF, maxNumberOfMetricsFiles);
    }

    /**
     * Set the preferred file location. This can be an absolute file location or relative to the application's metrics root directory.
     *
     * @param preferredFileLocation The name of the file location.
     */
    public boolean setPreferredFileLocation(String preferredFileLocation) {
        if (preferredFileLocation == null || preferredFileLocation.isEmpty()) {
            throw new ConfigException("Null or empty Preferred File Location provided.");
        }
        return writeString(METRICS_FILE_LOCATION_PREF, preferredFileLocation);
    }

    /**
     * Gets the file location where metrics should be stored.
     *
     * @return
     */
    public Path getMetricsFileLocation() {
        MetricsApp mApp = getMetricsApp();
        Path baseFileLocation = null;
        if (mApp != null) {
            baseFileLocation = mApp.getMetricsRootDirectory();
        }

        if (baseFileLocation == null) {
            // An empty base leaves the result relative, so it resolves against the working
            // directory.
            baseFileLocation = Paths.get("");
        }

        String preferredFileLocation = getPreferredFileLocation();
        // Resolving the empty default leaves the base unchanged. An absolute preferred location
        // replaces the base, while a relative one is appended: base /data with "logs" gives
        // /data/logs.
        if (preferredFileLocation != null) {
            baseFileLocation = baseFileLocation.resolve(preferredFileLocation);
        }

        return baseFileLocation;
    }

    /**
     * Set the delimiter to be used within the CSV file.
     *
     * @param csvDelim The delimiter used in the CSV file.
     */
    public boolean setCsvDelimiter(String csvDelim) {
        if (csvDelim == null || csvDelim.isEmpty()) {
            throw new ConfigException("CSV Delimiter provided is either null or empty.");
        }
        return writeString(METRICS_CSV_DELIMITER_PREF, csvDelim);
    }

}
