/*
 * Builds a config on a preference node with default settings and a preferred file location,
 * creates a service, then turns metrics on and asks for metrics at the command-line path elements.
 * A counter is incremented inside a timed block and the metrics path is printed. If the path
 * elements are refused, for example when none are given, the exception message is printed instead.
 * The prefix, file location and shutdown result are printed either way.
 */
import java.util.prefs.Preferences;

import welsatra.a.b.Counter;
import welsatra.a.b.Metrics;
import welsatra.a.b.MetricsService;
import welsatra.a.b.Timer;
import welsatra.a.b.a.ConfigException;
import welsatra.a.b.a.MetricsConfig;
import welsatra.a.b.a.MetricsConfigBuilder;

/**
 * Creates metrics for the path elements given on the command line and reports where they go.
 */
public class MetricsExample {

    public static void main(String[] args) {
        Preferences prefs = Preferences.userRoot().node("welsatra-metrics-example");
        MetricsConfig config = MetricsConfigBuilder.forDefaultSettings(prefs);
        config.setPreferredFileLocation("example-metrics");

        MetricsService service = new MetricsService(config);
        config.setMetricsEnabled(true);
        try {
            Metrics metrics = service.createMetrics(args);
            Counter counter = metrics.createCounter();
            try (Timer.Context context = metrics.createTimer().start()) {
                counter.inc();
            }
            System.out.println("Metrics path: " + metrics.getPath());
        } catch (ConfigException ex) {
            System.out.println(ex.getMessage());
        }
        System.out.println("File prefix: " + config.getFilePrefix());
        System.out.println("Metrics file location: " + config.getMetricsFileLocation());
        System.out.println("Shutdown: " + service.shutdownMetrics());
    }

}
