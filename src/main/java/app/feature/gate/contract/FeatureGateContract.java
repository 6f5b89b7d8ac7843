/*
 * An interface with no members, so any class can implement it as a marker type.
 */
package app.feature.gate.contract;

public interface FeatureGateContract {
}
