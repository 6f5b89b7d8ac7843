/*
 * Keeps the contact-us cell list that the data-bound screen shows. updateCells takes the cells
 * from the cell factory and, outside release builds, appends a crash test cell. It then replaces
 * the contents of the observable list so that bound views redraw. A ContactsCacheStore event
 * delivered through the event bus also triggers a rebuild. The view registers and unregisters this
 * presenter with the bus during its own lifecycle, and it sets the ContactUsView target that the
 * ServiceProxy base holds.
 */
package app.contactus.presenter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;

import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.simple.SGCellSimpleModel;

import org.greenrobot.eventbus.Subscribe;

import app.contact.cells.CellSection;
import app.core.main.shared.modules.features.contactus.data.cache.ContactsCacheStore;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.state.AppState;
import analytics.tracking.LogSink;
import device.info.api.DeviceInfoApi;

public class ContactUsPresenter extends ServiceProxy<ContactUsPresenter.ContactUsView> implements EventHandler.Marker {

    public final CellSection cellFactory;
    public final LogSink analytics;
    public final AppState session;
    public final EventHandler eventBus;
    public final DeviceInfoApi featureFlags;
    /**
     * The plain list from the last updateCells call. Click handlers index into it by position, so
     * it must stay in the same order as cellList. It is null until updateCells first runs.
     */
    public List<SGCellModel> cells;
    /**
     * The observable list that the layout binds to. It is final, so it is refilled in place and
     * never swapped.
     */
    public final CellsHolder cellsHolder = new CellsHolder();
    public final Context context;

    public static final class CellsHolder {
        public final ObservableList<SGCellModel> cellList = new ObservableArrayList<>();
    }

    public ContactUsPresenter(
            @NonNull Context context,
            @NonNull CellSection cellFactory,
            @NonNull LogSink analytics,
            @NonNull AppState session,
            @NonNull EventHandler eventBus,
            @NonNull DeviceInfoApi featureFlags
    ) {
        super(ContactUsView.class);
        this.context = context;
        this.cellFactory = cellFactory;
        this.analytics = analytics;
        this.session = session;
        this.eventBus = eventBus;
        this.featureFlags = featureFlags;
    }

    /**
     * The event bus invokes this only while the presenter is registered, which is between the
     * fragment's onResume and onPause.
     */
    @Subscribe
    public void onEvent(@NonNull ContactsCacheStore event) {
        updateCells();
    }

    public final void updateCells() {
        // The crash cell is added to this same list below, so cells and cellList end up holding
        // the same items in the same order.
        cells = cellFactory.getCells();
        // The crash test cell is only offered outside production builds
        if (!featureFlags.isReleaseBuild()) {
            SGCellSimpleModel cellSimpleModel = new SGCellSimpleModel();
            cellSimpleModel.title.set("Crash App to Test Crashlytics");
            cells.add(cellSimpleModel);
        }
        // The list is cleared and then refilled, rather than replaced, so the observers bound to
        // this one instance see the change.
        cellsHolder.cellList.clear();
        cellsHolder.cellList.addAll(cells);
    }

    public interface ContactUsView {
        void setTitle(@NonNull String title);
        void openIntent(@NonNull Intent intent);
    }
}
