/*
 * Launches the contact us activity with no session and checks the cells its presenter built from
 * the bundled contact database, then clicks a link row in the recycler. Phone cells are flattened
 * into strings of subtitle, badge and dial URI. The caption, which carries the opening hours, is
 * added only for numbers dialled with an international prefix. The link check finds the first web
 * link cell, lays the list out tall enough to bind it and expects an ACTION_VIEW intent carrying
 * exactly that cell's URL over https.
 */
package app.contactus.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.contactus.presenter.ContactUsPresenter;
import app.databinding.ContactUsFragmentBinding;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.contactus.models.ContactUsCellModelPhoneNumber;
import nz.co.belretro.droidbusinessbanking.common.features.contactus.models.ContactUsCellModelWebLink;
import nz.co.belretro.droidbusinessbanking.features.contactus.ui.ContactUsActivity;

/** Contact us, as the logon screens open it: the contact centre from the shipped database is listed with its numbers and hours, and a tapped online link is opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class ContactUsScreenTest {

    @Test
    public void theScreenListsTheContactCentreWithItsHoursAndATappedLinkIsOpened() throws Exception {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // Idling the main looper after setup runs any work it posted, so the presenter's cells are
        // in place before the fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        ContactUsFragment fragment = (ContactUsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ContactUsPresenter presenter = fragment.presenter;
        // Every presenter cell must have a matching entry in the holder's list.
        assertEquals(presenter.cells.size(), presenter.cellsHolder.cellList.size());
        // assets/databases/contacts.1.zip: the contact centre, dialled at home and from overseas, with its opening hours
        List<String> phones = new ArrayList<>();
        for (Object cell : presenter.cells) {
            if (cell instanceof ContactUsCellModelPhoneNumber) {
                ContactUsCellModelPhoneNumber phone = (ContactUsCellModelPhoneNumber) cell;
                // A tel:+ number gets its caption appended, so the overseas entry ends with the
                // hours while the local one ends at its URI.
                phones.add(phone.subtitleText.get() + ": " + phone.badgeText.get() + " " + phone.phoneNumber
                        + (phone.phoneNumber.startsWith("tel:+") ? " " + phone.captionText.get() : ""));
            }
        }
        assertEquals(List.of("Business contact centre: +64 9 000 0000 tel:+6490000000 Monday to Friday 8:00am to 6:00pm, Saturday 9:00am to 1:00pm (New Zealand time)",
                "Business contact centre: 0800 000 000 tel:0800000000"), phones);

        int link = -1;
        // Stops at the first web link cell; link stays -1 if there is none, which the next
        // assertion rejects.
        for (int i = 0; i < presenter.cells.size() && link < 0; i++) {
            if (presenter.cells.get(i) instanceof ContactUsCellModelWebLink) link = i;
        }
        assertTrue("an online link is listed", link >= 0);
        ContactUsFragmentBinding binding = androidx.databinding.DataBindingUtil.getBinding(fragment.getView());
        binding.cellsView.measure(0, 0);
        // The 4000-pixel-tall layout lets the recycler bind enough rows for the link's view holder
        // to exist when looked up.
        binding.cellsView.layout(0, 0, 480, 4000);
        binding.cellsView.findViewHolderForAdapterPosition(link).itemView.performClick();
        // getNextStartedActivity takes the intent the click started off Robolectric's queue.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(((ContactUsCellModelWebLink) presenter.cells.get(link)).url, opened.getData().toString());
        assertEquals("https", opened.getData().getScheme());
    }
}
