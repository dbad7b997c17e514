/*
 * Holds the process-wide SuppressionStrategy, which starts as a MappedSuppressionStrategy built
 * with null.
 */
package app.io;

public final class DefaultHolder {

    private static final SuppressionStrategy DEFAULT = new MappedSuppressionStrategy(null);

    /**
     * volatile, so every thread reads the current reference.
     */
    private static volatile SuppressionStrategy instance = DEFAULT;

    public static SuppressionStrategy getInstance() {
        return instance;
    }

}
