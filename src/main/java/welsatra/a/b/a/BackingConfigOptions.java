/*
 * Read-only view of another MetricsConfig; each getter passes null as find's default, so a missing
 * key lets the outer config try its next source.
 */
package welsatra.a.b.a;

final class BackingConfigOptions implements Options {

    private final MetricsConfig config;

    public BackingConfigOptions(MetricsConfig config) {
        this.config = config;
    }

    @Override
    public Integer getInt(String key) {
        return config.find(key, Options::getInt, null);
    }

    @Override
    public Boolean getBoolean(String key) {
        return config.find(key, Options::getBoolean, null);
    }

    @Override
    public String getString(String key) {
        return config.find(key, Options::getString, null);
    }

}
