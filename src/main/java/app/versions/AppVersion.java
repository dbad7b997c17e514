package app.versions;

public final class AppVersion {
    public static String getVersion(){
        // Yields null instead of failing when kotlin.KotlinVersion cannot be loaded at runtime.
        try {
            return kotlin.KotlinVersion.CURRENT.toString();
        }
        catch(NoClassDefFoundError e){
            return null;
        }
    }
}
