package analytics;

/**
 * Rules for the names of logged events that the listeners check before forwarding them.
 */
public final class EventNames {

  /** Prefixes kept for events logged by the libraries themselves. */
  private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

  private EventNames() {
  }

  /**
   * A valid name is 1 to 40 ASCII letters, digits or underscores, starts with a letter and does not
   * start with a reserved prefix; null is not valid.
   */
  public static boolean isValid(String name) {
    if (name == null || !name.matches("[A-Za-z][A-Za-z0-9_]{0,39}")) {
      return false;
    }
    for (String prefix : RESERVED_PREFIXES) {
      if (name.startsWith(prefix)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Gives the name as the receiver expects it: the logged name itself, unchanged (null stays
   * null), since only names the owner listed get here.
   */
  public static String formatName(String name) {
    return name;
  }
}
