/*
 * Describes the loaded libraries as space-separated name/version entries. Libraries injected
 * through the container's Library set are formatted once, at construction, into label. Libraries
 * in LibraryRegistry are formatted again on each describe call, so entries added there later still
 * appear. component() registers this class as the InfoProvider, with a dependency on that set.
 */
package app.versions;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class LibraryInfo implements InfoProvider{

    private final String label;
    private final LibraryRegistry registry;

    LibraryInfo(Set<Library> libraries, LibraryRegistry registry){
        label = formatLibraries(libraries);
        this.registry = registry;
    }

    public static Component<InfoProvider> component(){
        return Component.builder(InfoProvider.class)
                .add(Dependency.setOf(Library.class))
                .factory(LibraryInfoFactory.getInstance())
                .build();
    }

    // Joins the libraries as "name/version" entries separated by spaces
    private static String formatLibraries(Set<Library> libraries){
        StringBuilder infoBuilder = new StringBuilder();

        for(Iterator<Library> iterator = libraries.iterator(); iterator.hasNext(); ){
            Library library = iterator.next();
            infoBuilder.append(library.getName());
            infoBuilder.append('/');
            infoBuilder.append(library.getVersion());
            // A separator is added only between entries, so there is never a trailing space. With
            // a, version 1, and b, version 2, the result is "a/1 b/2". Entries follow the set's
            // iteration order.
            if(iterator.hasNext()){
                infoBuilder.append(' ');
            }
        }

        return infoBuilder.toString();
    }

    @Override
    public String describe() {
        // With label "a/1" and registry entry c/3, the result is "a/1 c/3". When the registry is
        // empty, label alone is returned so no stray space is appended.
        if(registry.getLibraries().isEmpty()) {
            return label;
        }

        return label + ' ' + formatLibraries(registry.getLibraries());
    }
}
