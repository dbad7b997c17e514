/*
 * Builds a Firebase component runtime with a context, two version components and the LibraryInfo
 * component. It then checks that InfoProvider describes each registered library as a name/version
 * pair separated by spaces, in any order.
 */
package app.versions;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;

public class LibraryInfoTest {
    @Test
    public void componentsDescribeLibrariesAsNameVersionPairs() {
        Context context = new ContextWrapper(null);
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(context, Context.class),
                VersionComponents.libraryComponent("fire-core", "19.5.0"),
                VersionComponents.contextComponent("fire-android", c -> c == context ? "35" : "?"),
                LibraryInfo.component());
        String description = runtime.get(InfoProvider.class).describe();
        assertEquals(Set.of("fire-core/19.5.0", "fire-android/35"), Set.of(description.split(" ")));
    }
}
