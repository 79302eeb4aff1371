/*
 * Reads typed option values from a supplied Properties object, returning null when that object is
 * null or lacks the key.
 */
package welsatra.a.b.a;

import java.util.Properties;

final class PropertiesOptions implements Options {

	private final Properties properties;

	PropertiesOptions(Properties properties) {
		this.properties = properties;
	}

	@Override
	public Integer getInt(final String key) {
		Integer result = null;
		if (this.properties != null && this.properties.containsKey(key)) {
			// A present but non-numeric value makes Integer.valueOf throw NumberFormatException
			// instead of returning null.
			result = Integer.valueOf(this.properties.getProperty(key));
		}
		return result;
	}

	@Override
	public Boolean getBoolean(final String key) {
		Boolean result = null;
		if (this.properties != null && this.properties.containsKey(key)) {
			// Boolean.valueOf gives true only for "true" in any case; any other present value
			// gives false.
			result = Boolean.valueOf(this.properties.getProperty(key));
		}
		return result;
	}

	@Override
	public String getString(final String key) {
		String result = null;
		if (this.properties != null && this.properties.containsKey(key)) {
			result = this.properties.getProperty(key);
		}
		return result;
	}
}
