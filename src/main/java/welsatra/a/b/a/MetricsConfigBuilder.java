/*
 * Collects Options sources in the order the with methods are called and hands them to a
 * MetricsConfig, whose reads take the first non-null value in that order while writes try savable
 * sources from the last added backward.
 */
package welsatra.a.b.a;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.prefs.Preferences;

public class MetricsConfigBuilder {

    private final List<Options> options;

    public MetricsConfigBuilder() {
        this.options = new ArrayList<>();
    }

    public final MetricsConfig build() {
        // MetricsConfig copies the list, so options added after build do not change a config
        // already built.
        return new MetricsConfig(this.options);
    }

    public static MetricsConfig forDefaultSettings(Preferences preferences) {
        // Preferences are added before system properties, so a preference value wins on read.
        return new MetricsConfigBuilder().withPreferenceOptions(preferences).withSystemPropertyOptions().build();
    }

    final List<Options> getOptions() {
        return options;
    }

    final void addOption(Options option) {
        this.options.add(option);
    }

    public final MetricsConfigBuilder withPreferenceOptions(Preferences prefs) {
        addOption(new PreferencesOptions(prefs));
        return this;
    }

    public final MetricsConfigBuilder withSystemPropertyOptions() {
        addOption(new SystemPropertiesOptions());
        return this;
    }

    public final MetricsConfigBuilder withPropertiesFile(Properties props) {
        addOption(new PropertiesOptions(props));
        return this;
    }

    public final MetricsConfigBuilder withBackingConfiguration(MetricsConfig backing) {
        addOption(new BackingConfigOptions(backing));
        return this;
    }

}
