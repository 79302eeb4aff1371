package rma.util.lookup;

/**
 * Stand-in for the rma lookup library, which no registry serves. It keeps only the calls this
 * project makes and hands each look-up on to the NetBeans lookup, so META-INF/services
 * registrations are what it finds.
 */
public final class Lookup {

    private static final Lookup DEFAULT = new Lookup();

    private Lookup() {
    }

    public static Lookup getDefault() {
        return DEFAULT;
    }

    /**
     * Returns the first registered instance of the type, or null when none is registered.
     */
    public <T> T lookup(Class<T> type) {
        return org.openide.util.Lookup.getDefault().lookup(type);
    }

}
