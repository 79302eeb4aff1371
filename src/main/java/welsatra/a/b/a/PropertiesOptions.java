package welsatra.a.b.a;

import java.util.Properties;

final class PropertiesOptions implements Options {

	private final Properties properties;

	PropertiesOptions(Properties properties) {
		this.properties = properties;
	}

	@Override
	public Integer getInt(final String s) {
		Integer result = null;
		// containsKey skips the Properties defaults, so a key set only there reads as null; a null
		// Properties makes every lookup null.
		if (this.properties != null && this.properties.containsKey(s)) {
			// Non-numeric text throws NumberFormatException.
			result = Integer.valueOf(this.properties.getProperty(s));
		}
		return result;
	}

	@Override
	public Boolean getBoolean(final String s) {
		Boolean result = null;
		if (this.properties != null && this.properties.containsKey(s)) {
			result = Boolean.valueOf(this.properties.getProperty(s));
		}
		return result;
	}

	@Override
	public String getString(final String s) {
		String result = null;
		if (this.properties != null && this.properties.containsKey(s)) {
			result = this.properties.getProperty(s);
		}
		return result;
	}
}
