/*
 * Feeds DevicesPresenter the result of a devices request. A model that holds a GarvelixDevice
 * under the device key becomes a SUCCESS carrying that same device. A model without one becomes a
 * FATAL_ERROR with error code -2.
 */
package app.logon.everydaypassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.banking.server.query.ApiResult;
import app.garvelix.model.GarvelixDevices;
import data.model.SerializableModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DevicesPresenterTest {

    @Test
    public void theDeviceTheDevicesRequestFindsIsTheResultAndNoDeviceIsFatal() {
        // onItem is called directly, not through a request.
        DevicesPresenter presenter = new DevicesPresenter(RuntimeEnvironment.getApplication(), null);
        SerializableModel<GarvelixDevices.GarvelixDevice> model = new SerializableModel<>();
        GarvelixDevices.GarvelixDevice device = new GarvelixDevices.GarvelixDevice();
        // The presenter looks the device up under this bundle key.
        model.bundle.putSerializable("SDBWD", device);
        presenter.onItem(model);
        assertEquals(ApiResult.ResultState.SUCCESS, presenter.state);
        // The success data must hold the very instance that was put in.
        assertSame(device, presenter.successData.garvelixDevice);

        presenter.onItem(new SerializableModel<GarvelixDevices.GarvelixDevice>());
        assertEquals(ApiResult.ResultState.FATAL_ERROR, presenter.state);
        // The error code is boxed, so it is compared as an Integer.
        assertEquals(Integer.valueOf(-2), presenter.errorCode);
    }
}
