/*
 * Stateless singleton factory that builds a new LibraryInfo on each create call. It combines the
 * container's full Library set with the shared LibraryRegistry instance.
 */
package app.versions;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class LibraryInfoFactory implements ComponentFactory {
    private static final LibraryInfoFactory INSTANCE = new LibraryInfoFactory();

    private LibraryInfoFactory() {
    }

    public static ComponentFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        return new LibraryInfo(componentContainer.setOf(Library.class), LibraryRegistry.getInstance());
    }
}
