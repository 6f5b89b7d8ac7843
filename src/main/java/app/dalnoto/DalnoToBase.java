/*
 * Declares DalnoToBase, a final BundleWrapper subclass with no members.
 */
package app.dalnoto;

import app.core.BundleWrapper;

public final class DalnoToBase extends BundleWrapper {
}
