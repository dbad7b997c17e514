package analytics;

/**
 * Rules for the names of logged events that the listeners check before forwarding them.
 */
public final class EventNames {

  /** Longest event name that is accepted. */
  private static final int MAX_LENGTH = 40;

  /** Prefixes kept for events logged by the libraries themselves. */
  private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};

  private EventNames() {
  }

  /**
   * A valid name is 1 to 40 ASCII letters, digits or underscores, starts with a letter and does not
   * start with a reserved prefix; null is not valid.
   */
  public static boolean isValid(String name) {
    if (name == null || name.isEmpty() || name.length() > MAX_LENGTH) {
      return false;
    }
    if (!isAsciiLetter(name.charAt(0))) {
      return false;
    }
    for (int i = 1; i < name.length(); i++) {
      char c = name.charAt(i);
      if (!isAsciiLetter(c) && !(c >= '0' && c <= '9') && c != '_') {
        return false;
      }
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

  private static boolean isAsciiLetter(char c) {
    return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
  }
}
