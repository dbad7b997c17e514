package legacy;

/**
 * Base class of {@link compat.CompatBase}; it adds nothing of its own.
 */
public class LegacyBase {
}
