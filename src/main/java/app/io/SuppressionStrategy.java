package app.io;

/**
 * Strategy for attaching suppressed throwables to a throwable and reading them back.
 */
public abstract class SuppressionStrategy {

    /**
     * Records suppressed as suppressed by target.
     */
    public abstract void addSuppressed(Throwable target, Throwable suppressed);

    /**
     * Returns the throwables recorded for target, in the order they were added; empty if none.
     */
    public abstract Throwable[] getSuppressed(Throwable target);

}
