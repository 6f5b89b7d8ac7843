/*
 * An empty implementation of FeatureGateContract that adds no members of its own.
 */
package app.feature.gate;

import app.feature.gate.contract.FeatureGateContract;

public class FeatureGate implements FeatureGateContract {
}
