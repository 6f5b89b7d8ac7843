/*
 * Stream source whose items wrap a GarvelixDevice; loadDevices starts the fetch that feeds it.
 */
package app.garvelix.presenters.views;

import app.data.StreamSource;
import app.garvelix.model.GarvelixDevices;
import data.model.SerializableModel;

public interface DevicesView extends StreamSource<SerializableModel<GarvelixDevices.GarvelixDevice>> {
    void loadDevices();
}
