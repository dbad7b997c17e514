package app.versions;

/**
 * Gives a one-line description, such as the "name/version" list of the libraries in use.
 */
public interface InfoProvider {
    String describe();
}
