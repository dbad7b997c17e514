/*
 * Firebase component factory that creates a Library when the container builds the component. It
 * gets the container's Context and hands it to the stored resolver, and whatever string the
 * resolver returns becomes the version.
 */
package app.versions;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class ContextualLibraryFactory implements ComponentFactory {
    private final String name;
    private final VersionComponents.VersionResolver resolver;

    private ContextualLibraryFactory(String name, VersionComponents.VersionResolver resolver){
        this.name = name;
        this.resolver = resolver;
    }

    public static ComponentFactory create(String name, VersionComponents.VersionResolver resolver){
        return new ContextualLibraryFactory(name, resolver);
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        // The resolver is used as a raw type, so resolve receives the Context as an Object.
        return Library.create(name, resolver.resolve(componentContainer.get(Context.class)));
    }
}
