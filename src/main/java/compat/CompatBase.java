/*
 * Subclasses LegacyBase under the compat package, adding no members.
 */
package compat;

import legacy.LegacyBase;

public class CompatBase extends LegacyBase {
}
