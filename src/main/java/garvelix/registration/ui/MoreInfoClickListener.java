/*
 * Opens the more-info activity when the more info button is tapped. It builds the intent with the
 * presenter's context and launches it through presenter.target, which the fragment maps onto its
 * host activity's startActivity.
 */
package garvelix.registration.ui;

import android.content.Intent;
import android.view.View;

import app.garvelix.registration.ManageGarvelixRegistrationPresenter;
import nz.co.belretro.droidbusinessbanking.features.logon.netguardmobile.ui.GarvelixRegistrationMoreInfoActivity;

public class MoreInfoClickListener implements View.OnClickListener
{
    public final GarvelixRegistrationFragment fragment;

    public MoreInfoClickListener(GarvelixRegistrationFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v)
    {
        ManageGarvelixRegistrationPresenter presenter = fragment.presenter;
        presenter.target.startActivity(new Intent(presenter.context, GarvelixRegistrationMoreInfoActivity.class));
    }
}
