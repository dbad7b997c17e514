package app.versions;

/**
 * Holds no state, so one shared instance is handed out for every request.
 */
final class LibraryInfoFactory implements d4.h_2 {
    private static final LibraryInfoFactory INSTANCE = new LibraryInfoFactory();

    private LibraryInfoFactory() {
    }

    public static d4.h_2 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object a(d4.e_2 componentContainer) {
        return new LibraryInfo(componentContainer.b(Library.class), LibraryRegistry.getInstance());
    }
}
