package app.versions;

import java.util.Objects;

/**
 * Name and version of one library; two instances with the same name and version are equal.
 */
public final class Library {
    private final String name;
    private final String version;

    private Library(String name, String version){
        this.name = name;
        this.version = version;
    }

    public static Library create(String name, String version){
        return new Library(name, version);
    }

    public String getName(){
        return name;
    }

    public String getVersion(){
        return version;
    }

    @Override
    public boolean equals(Object o){
        if(o == this){
            return true;
        }
        if(!(o instanceof Library)){
            return false;
        }
        Library other = (Library) o;
        return Objects.equals(name, other.name) && Objects.equals(version, other.version);
    }

    @Override
    public int hashCode(){
        return Objects.hash(name, version);
    }
}
