package app.versions;

import android.content.Context;

import d4.q_2;

public class VersionComponents {

    public static d4.d_2<?> libraryComponent(String name, String version){
        // Registers a library whose version is already known as a fixed value.
        return d4.d_2.g(Library.create(name, version), Library.class);
    }

    public static d4.d_2<?> contextComponent(String name, NameResolver<Context> resolver){
        // Registers a library whose version is computed from the Context by the given resolver.
        return d4.d_2.h(Library.class).b(q_2.i(Context.class)).f(ContextualLibraryFactory.create(name, resolver)).d();
    }

    public interface NameResolver<T>{
        String resolve(T input);
    }
}
