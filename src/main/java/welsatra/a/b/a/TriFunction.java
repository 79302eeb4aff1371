/*
 * Three-argument BiFunction; MetricsConfig.write passes the SavableOptions put methods as it.
 */
package welsatra.a.b.a;

@FunctionalInterface
interface TriFunction<T, U, V, R> {

    R apply(T t, U u, V v);
}
