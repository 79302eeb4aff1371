/*
 * Savable Options backed by a java.util.prefs Preferences node. Every read first checks that the
 * key is among the node's keys, so an absent key gives null and MetricsConfig moves on; a null
 * node reads as absent and refuses writes.
 */
package welsatra.a.b.a;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

final class PreferencesOptions implements SavableOptions {

    private static final Logger LOGGER = Logger.getLogger(PreferencesOptions.class.getSimpleName());

    private final Preferences preferences;

    PreferencesOptions(Preferences prefs) {
        this.preferences = prefs;
    }

    @Override
    public Integer getInt(String key) {
        Integer retVal = null;
        if(hasKey(key)){
            // Integer.MIN_VALUE is the sentinel for a value that does not parse as an int, so a
            // stored MIN_VALUE also reads as null.
            int tempVal = preferences.getInt(key, Integer.MIN_VALUE);
            if (tempVal != Integer.MIN_VALUE) {
                retVal = tempVal;
            }            
        }
        return retVal;
    }

    @Override
    public Boolean getBoolean(String key) {
        Boolean retVal = null;
        if(hasKey(key)){
            // The key exists here, so false is returned only when the stored text is not a
            // boolean; such text reads as false, not null.
            retVal = this.preferences.getBoolean(key, false);
        }
        return retVal;
    }

    @Override
    public String getString(String key) {
        String retVal = null;
        if(hasKey(key)){
            retVal = preferences.get(key, null);
        }
        return retVal;
    }

    @Override
    public boolean putString(String key, String value) {
        // Returning false makes MetricsConfig.write try the next savable source.
        if (preferences == null) {
            return false;
        }
        preferences.put(key, value);
        return true;
    }

    @Override
    public boolean putInt(String key, int value) {
        if (preferences == null) {
            return false;
        }
        preferences.putInt(key, value);
        return true;
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        if (preferences == null) {
            return false;
        }
        preferences.putBoolean(key, value);
        return true;
    }

    private boolean hasKey(String key) {
        if (preferences == null) {
            return false;
        }
        // If listing keys fails, this empty array stays and the key counts as missing.
        String[] keys = new String[0];
        try {
            keys = this.preferences.keys();
        } catch (BackingStoreException ex) {
            LOGGER.log(Level.SEVERE, "Unable to access the backing storage system to identify all of the available keys.", ex);
        }

        boolean found = false;
        for (String tempKey : keys) {
            if (tempKey.equals(key)) {
                found = true;
                break;
            }
        }

        return found;
    }

}
