/*
 * Reads typed option values from JVM system properties, returning null for absent keys.
 */
package welsatra.a.b.a;

import java.util.logging.Logger;

final class SystemPropertiesOptions implements Options {

	private static final Logger LOGGER = Logger.getLogger(SystemPropertiesOptions.class.getSimpleName());

	@Override
	public Integer getInt(final String key) {
		// Integer.getInteger returns the null default when the property is missing or is not a
		// valid integer.
		return Integer.getInteger(key, null);
	}

	@Override
	public Boolean getBoolean(final String key) {
		Boolean result = null;
		final String property = System.getProperty(key);
		if (property != null) {
			result = Boolean.valueOf(property);
		}
		return result;
	}

	@Override
	public String getString(final String key) {
		return System.getProperty(key, null);
	}
}
