/*
 * Handles a tap on a device row's delete button by unregistering that row's device through the
 * fragment's presenter. When the row's registration equals the one held in the presenter's device
 * store, it instead asks the view to show a confirmation dialog first.
 */
package garvelix.registration.ui;

import android.view.View;

import app.garvelix.registration.ManageGarvelixRegistrationPresenter;

public class DeleteDeviceClickListener implements View.OnClickListener
{
    public final GarvelixRegistrationFragment fragment;
    public final ManageGarvelixRegistrationPresenter.DeviceItem device;

    public DeleteDeviceClickListener(GarvelixRegistrationFragment fragment, final ManageGarvelixRegistrationPresenter.DeviceItem device)
    {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public void onClick(final View view)
    {
        ManageGarvelixRegistrationPresenter presenter = fragment.presenter;
        // Nothing happens while the presenter's unregistering flag is set, so a tap made during
        // that time starts no request.
        if (!presenter.unregistering)
        {
            // the current device needs a confirmation before it is unregistered
            if (device.registration.equals(presenter.deviceStore.getRegistration()))
            {
                presenter.target.showDeleteCurrentDeviceConfirmation();
            }
            else
            {
                presenter.unregisterDevice(device.registration);
            }
        }
    }
}
