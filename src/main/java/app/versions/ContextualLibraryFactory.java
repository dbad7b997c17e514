package app.versions;

import android.content.Context;

final class ContextualLibraryFactory implements d4.h_2 {
    private final String name;
    private final VersionComponents.NameResolver resolver;

    /**
     * The name is fixed at creation; the version is derived later by the resolver.
     */
    private ContextualLibraryFactory(String name, VersionComponents.NameResolver resolver){
        this.name = name;
        this.resolver = resolver;
    }

    public static d4.h_2 create(String name, VersionComponents.NameResolver resolver){
        return new ContextualLibraryFactory(name, resolver);
    }

    @Override
    public Object a(d4.e_2 componentContainer) {
        // The resolver turns the container's Context into the version string for this library.
        return Library.create(name, resolver.resolve(componentContainer.a(Context.class)));
    }
}
