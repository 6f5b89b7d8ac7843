package nz.co.belretro.droidbusinessbanking.features.tips.logic;

import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableList;

import tips.presenter.TipsPresenter;

import nz.co.belretro.droidbanking.styleguide.cells.progressstep.SGCellProgressStepperFooterModel;

public final class TipsViewLogic$populate$2 extends SGCellProgressStepperFooterModel.ButtonClickListener {

    public final TipsPresenter logic;

    public TipsViewLogic$populate$2(TipsPresenter tipsPresenter, ObservableInt observableInt,
            ObservableList observableList) {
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
        if (this.logic.tipsShown) {
            this.logic.analyticsProvider.logEvent("TipsandTricks", "Done");
            this.logic.tipsView.complete();
            return;
        }
        this.logic.tipsView.advance();
    }

    /**
     * Left empty so the footer's back action does nothing on this screen.
     */
    @Override
    public void goBack() {
    }
}
