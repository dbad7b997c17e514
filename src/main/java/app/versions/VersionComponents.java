/*
 * Helpers that build Firebase components, each adding one Library to the Library set that
 * LibraryInfo reads. libraryComponent adds a fixed name and version. contextComponent requires
 * Context and defers the version to a resolver that runs when the container builds the component.
 */
package app.versions;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class VersionComponents {

    public static Component<?> libraryComponent(String name, String version){
        return Component.intoSet(Library.create(name, version), Library.class);
    }

    public static Component<?> contextComponent(String name, VersionResolver<Context> resolver){
        return Component.intoSetBuilder(Library.class)
                .add(Dependency.required(Context.class))
                .factory(ContextualLibraryFactory.create(name, resolver))
                .build();
    }

    /**
     * The resolver receives the component's input, which for contextComponent is the Context, and
     * returns the version string.
     */
    public interface VersionResolver<T>{
        String resolve(T input);
    }
}
