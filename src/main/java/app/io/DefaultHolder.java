package app.io;

public final class DefaultHolder {

    private static final Instance DEFAULT = new EmptyInstance(null);

    /**
     * Volatile, so a reader on any thread sees the latest assignment; starts as DEFAULT and is
     * never null here.
     */
    private static volatile Instance instance = DEFAULT;

    public static Instance getInstance() {
        return instance;
    }

}
