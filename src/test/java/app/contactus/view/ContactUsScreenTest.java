package app.contactus.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contactus.presenter.ContactUsPresenter;
import app.databinding.ContactUsFragmentBinding;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.contactus.models.ContactUsCellModelWebLink;
import nz.co.belretro.droidbusinessbanking.features.contactus.ui.ContactUsActivity;

/** Contact us, as the logon screens open it: the contact cells are listed and a tapped online link is opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class ContactUsScreenTest {

    @Test
    public void theScreenListsTheContactsAndATappedLinkIsOpened() throws Exception {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ContactUsFragment fragment = (ContactUsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ContactUsPresenter presenter = fragment.presenter;
        assertEquals(presenter.cells.size(), presenter.cellsHolder.cellList.size());

        int link = -1;
        for (int i = 0; i < presenter.cells.size() && link < 0; i++) {
            if (presenter.cells.get(i) instanceof ContactUsCellModelWebLink) link = i;
        }
        assertTrue("an online link is listed", link >= 0);
        ContactUsFragmentBinding binding = androidx.databinding.DataBindingUtil.getBinding(fragment.getView());
        binding.cellsView.measure(0, 0);
        binding.cellsView.layout(0, 0, 480, 4000);
        binding.cellsView.findViewHolderForAdapterPosition(link).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(((ContactUsCellModelWebLink) presenter.cells.get(link)).url, opened.getData().toString());
    }
}
