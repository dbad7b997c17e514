package config;

import com.google.android.gms.common.internal.Objects;

/**
 * Immutable set of options, created through {@link Builder}.
 */
public class Options {
  private final int threshold;
  private final boolean enabled;
  private final boolean strict;

  private Options(final int threshold, final boolean enabled, final boolean strict) {
    this.threshold = threshold;
    this.enabled = enabled;
    this.strict = strict;
  }

  /**
   * All three fields take part, matching hashCode, so equal options hash equally.
   */
  @Override
  public boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof Options)) {
      return false;
    }
    Options other = (Options) object;
    return other.threshold == this.threshold &&
        other.strict == this.strict &&
        other.enabled == this.enabled;
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(this.threshold, this.strict, this.enabled);
  }

  /**
   * Builder for immutable {@link Options}.
   */
  public static class Builder {
    /** Default is 1. */
    private int threshold = 1;

    /** Default is false. */
    private boolean enabled = false;

    /** Default is false. */
    private boolean strict = false;

    /**
     * @return Options with the values of this builder.
     */
    public Options build() {
      // Every build() returns a new instance from the builder's current values, so two builds with
      // the same values are equal but not identical.
      return new Options(this.threshold, this.enabled, this.strict);
    }
  }
}
