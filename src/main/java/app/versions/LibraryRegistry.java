package app.versions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide set of libraries known outside the component container.
 */
public final class LibraryRegistry {
    private static final LibraryRegistry INSTANCE = new LibraryRegistry();

    /** Guarded by itself; nothing adds to it yet, so it stays empty. */
    private final Set<Library> libraries = new HashSet<>();

    private LibraryRegistry(){
    }

    public static LibraryRegistry getInstance(){
        return INSTANCE;
    }

    /**
     * Returns an unmodifiable copy taken under the lock, so callers may iterate it while others
     * use the registry.
     */
    public Set<Library> getLibraries(){
        synchronized (libraries){
            return Collections.unmodifiableSet(new HashSet<>(libraries));
        }
    }
}
