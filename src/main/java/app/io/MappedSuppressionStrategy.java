package app.io;

import java.util.List;

/**
 * Keeps the suppressed throwables outside the throwables, in one list per throwable held by
 * {@link SuppressedExceptions}.
 */
final class MappedSuppressionStrategy extends SuppressionStrategy {

    private final SuppressedExceptions suppressedExceptions;

    /**
     * A null argument gets a new, empty {@link SuppressedExceptions} of its own.
     */
    MappedSuppressionStrategy(SuppressedExceptions suppressedExceptions) {
        this.suppressedExceptions =
                suppressedExceptions != null ? suppressedExceptions : new SuppressedExceptions();
    }

    @Override
    public void addSuppressed(Throwable target, Throwable suppressed) {
        suppressedExceptions.getSuppressedList(target, true).add(suppressed);
    }

    @Override
    public Throwable[] getSuppressed(Throwable target) {
        List<Throwable> list = suppressedExceptions.getSuppressedList(target, false);
        return list.toArray(new Throwable[0]);
    }

}
