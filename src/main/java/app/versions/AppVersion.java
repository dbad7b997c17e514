package app.versions;

public final class AppVersion {
    public static String getVersion(){
        // Yields null instead of failing when v6.f_2 cannot be loaded at runtime.
        try {
            return v6.f_2.i.toString();
        }
        catch(NoClassDefFoundError e){
            return null;
        }
    }
}
