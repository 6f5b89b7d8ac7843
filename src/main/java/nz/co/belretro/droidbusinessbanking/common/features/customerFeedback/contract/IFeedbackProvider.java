/*
 * Holds only a nested enum naming the two places the feedback screen can be opened from. It
 * declares no methods.
 */
package nz.co.belretro.droidbusinessbanking.common.features.customerFeedback.contract;

/**
 * Customer feedback: where the feedback screen was opened from.
 */
public interface IFeedbackProvider {

    /**
     * Only these two values exist; callers pick one by where feedback is opened.
     */
    enum FromScreen {
        MainFeedback,
        PushPilotSurvey
    }
}
