/*
 * A DelayedCallback that keeps one view state and calls its toggleDetailsVisibility each time
 * execute runs; nothing is checked between scheduling and running.
 */
package app.common.statement.details;

import androidx.annotation.NonNull;

import app.scheduler.api.DelayedCallback;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;

/**
 * The statement details toggle run after the scheduler's delay, on the view state it was given.
 */
public final class ToggleDetailsTask implements DelayedCallback {
    @NonNull public final StatementDetailsModel.StatementDetailsViewState viewState;

    public ToggleDetailsTask(@NonNull StatementDetailsModel.StatementDetailsViewState viewState) {
        this.viewState = viewState;
    }

    @Override
    public void execute() {
        viewState.toggleDetailsVisibility();
    }
}
