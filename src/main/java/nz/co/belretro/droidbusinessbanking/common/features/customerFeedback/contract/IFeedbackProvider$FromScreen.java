package nz.co.belretro.droidbusinessbanking.common.features.customerFeedback.contract;

/**
 * Only these two values exist; callers pick one by where feedback is opened.
 */
public enum IFeedbackProvider$FromScreen {
    MainFeedback,
    PushPilotSurvey
}
