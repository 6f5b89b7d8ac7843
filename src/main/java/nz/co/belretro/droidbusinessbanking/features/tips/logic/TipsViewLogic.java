/*
 * Holds the footer button listener for the tips screen. It hooks the presenter into the stepper
 * footer's forward and back presses.
 */
package nz.co.belretro.droidbusinessbanking.features.tips.logic;

import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import tips.presenter.TipsPresenter;

import nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperFooterModel;

/**
 * The tips screen's logic: the progress footer's button listener that the screen sets up when it
 * populates the footer.
 */
public final class TipsViewLogic {

    public static final class populate$2 extends SGCellProgressStepperFooterModel.ButtonClickListener {

        public final TipsPresenter logic;

        public populate$2(TipsPresenter tipsPresenter, ObservableInt observableInt,
                ObservableList observableList) {
            // The counter and list go to the base listener; this class keeps only the presenter.
            super(observableInt, observableList);
            this.logic = tipsPresenter;
        }

        /**
         * Base step change runs first; then the tips finish, with a Done event logged, when tipsShown
         * is set, or the view moves to the next tip.
         */
        @Override
        public void goForward() {
            super.goForward();
            // tipsShown is read after the base step change and decides whether this press finishes
            // the tips.
            if (this.logic.tipsShown) {
                this.logic.analyticsProvider.logEvent("TipsandTricks", "Done");
                this.logic.target.onDismiss();
                return;
            }
            // Otherwise the target moves on to the next tip, and no event is logged.
            this.logic.target.onContinue();
        }

        /**
         * Base step change runs first; then the view moves back to the previous tip.
         */
        @Override
        public void goBack() {
            super.goBack();
            // Going back never logs an event or finishes the tips, whatever step the footer is on.
            this.logic.target.onBack();
        }
    }
}
