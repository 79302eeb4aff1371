package welsatra.a.b;

/**
 * Checks the path elements given to MetricsService.createMetrics.
 */
final class Paths {

    private Paths() {
    }

    /**
     * Returns null when the paths are usable, otherwise a description of what is wrong with them.
     */
    static String getPathErrors(String... paths) {
        if (paths == null || paths.length == 0) {
            return "No path elements provided.";
        }
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] == null || paths[i].isEmpty()) {
                return "Path element " + i + " is null or empty.";
            }
        }
        return null;
    }

}
