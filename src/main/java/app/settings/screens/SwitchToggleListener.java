/*
 * Flips the checked state of a detail switch row when that row is clicked, reading the rows from
 * the notification fragment's presenter.
 */
package app.settings.screens;

import app.navmenu.logic.NotificationSettingsPresenter;
import ui.cell.holder.CellViewHolder;

import nz.co.belretro.droidbanking.styleguide.cells.detailswitch.SGCellDetailSwitchModel;

/**
 * Toggles a detail switch cell when its row is selected.
 */
public class SwitchToggleListener implements CellViewHolder.ItemClickListener {
    public final NotificationsFragment fragment;

    public SwitchToggleListener(NotificationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        NotificationSettingsPresenter presenter = fragment.viewModel;

        // Logs every click, including out-of-range positions, before the bounds check.
        presenter.logger.log("Position selected = " + position + " list size = " + presenter.loadingState.items.size());

        // 12 is the view type of a detail switch cell
        if (position >= 0 && position < presenter.loadingState.items.size() &&
                presenter.loadingState.items.get(position).viewType == 12) {
            // Reached only for an in-range position with viewType 12, and the cast assumes that
            // every such item is an SGCellDetailSwitchModel; for example, in break, switch, break,
            // position 1 flips the switch.
            SGCellDetailSwitchModel cellDetail = ((SGCellDetailSwitchModel) presenter.loadingState.items.get(position));
            cellDetail.checked.set(!cellDetail.checked.get());
        }
    }
}
