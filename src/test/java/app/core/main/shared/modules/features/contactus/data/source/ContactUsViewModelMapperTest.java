/*
 * Builds the contact-us cells from one business centre with hours on days 1 to 5 from 8:00 to
 * 18:00, using a time source stubbed to a chosen automatic-time setting and current time. The
 * tests then check where the sections sit and what the phone cells' captions say. The last test
 * reuses the same proxy stub for device info, and compares how many cells a release device and a
 * non-release device get.
 */
package app.core.main.shared.modules.features.contactus.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.contact.hours.OpeningHours;
import app.contactus.presenter.ContactUsPresenter;
import device.info.api.DeviceInfoApi;
import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.contactus.models.ContactUsCellModelPhoneNumber;
import nz.co.belretro.droidbusinessbanking.common.features.contactus.models.ContactUsCellModelWebLink;
import time.clock.api.TimeSource;

/** Contact us: phone sections ordered by the automatic-time setting, the caption saying when a closed centre opens, then the online links. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsViewModelMapperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every call on the proxy is answered by method name and return type: a method named now
     * returns the given time, any method returning primitive boolean returns autoTime, and every
     * other method returns null. A stubbed interface can therefore be called only for now,
     * booleans and object results, because a null for another primitive type cannot be unboxed.
     */
    private static <T> T stub(Class<T> type, Object autoTime, Object now) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
                method.getName().equals("now") ? now : method.getReturnType() == boolean.class ? autoTime : null));
    }

    private List<SGCellModel> cells(boolean autoTime, DateTime now) {
        OpeningHours centre = new OpeningHours();
        centre.name = "Business centre";
        centre.phone = "0800 000 000";
        // The notes text becomes the caption of the second phone cell, so it marks where that
        // section sits: index 4 with automatic time, index 1 without.
        centre.notes = "+64 9 000 0000";
        // Days outside 1 to 5 get no hours, so when the centre is closed the caption has to look
        // ahead to the next day that has hours.
        for (int day = 1; day <= 5; day++) centre.setDayHours(day, "08:00:00 - 18:00:00");
        // The centre list is supplied by a lambda, so each call builds a new mapper over the same
        // single centre.
        return new ContactUsViewModelMapper(context, stub(TimeSource.class, autoTime, now), () -> Collections.singletonList(centre)).getCells();
    }

    private static String caption(SGCellModel cell) {
        return ((ContactUsCellModelPhoneNumber) cell).captionText.get();
    }

    @Test
    public void newZealandComesFirstWithAutomaticTimeAndTheCaptionSaysWhenItOpens() {
        // At 7:30 the centre has not reached its 8:00 opening, so the first phone cell's caption
        // gives today's opening time. At 12:00 the same day it is open and the caption is empty.
        DateTime tuesday = new DateTime(2026, 12, 15, 7, 30);
        List<SGCellModel> cells = cells(true, tuesday);
        assertEquals(context.getString(R.string.ContactUs_NewZealandGroupHeading), ((SGCellSectionHeaderModel) cells.get(0)).leadingText.get());
        assertEquals(context.getString(R.string.ContactUs_ClosedMessage, "8:00AM"), caption(cells.get(1)));
        // With automatic time the layout runs: header at 0, first phone cell at 1, second phone
        // cell at 4, online header at 6, and the web links end one cell before the list does.
        assertEquals("+64 9 000 0000", caption(cells.get(4)));
        assertEquals("", caption(cells(true, tuesday.withHourOfDay(12)).get(1)));
        // At noon on a day with no hours set, the caption switches to the future form and names
        // both the opening time and Monday.
        assertEquals(context.getString(R.string.ContactUs_ClosedMessageFuture, "8:00AM", "Monday"),
                caption(cells(true, new DateTime(2026, 12, 19, 12, 0)).get(1)));
        assertEquals(context.getString(R.string.ContactUs_OnlineGroupHeading), ((SGCellSectionHeaderModel) cells.get(6)).leadingText.get());
        assertTrue(cells.get(cells.size() - 2) instanceof ContactUsCellModelWebLink);
    }

    @Test
    public void withoutAutomaticTimeOverseasComesFirstAndNoCaptionIsGuessed() {
        // Without automatic time the section order flips. The notes caption moves to index 1 and
        // the heading checked at 0 above moves to 3. The caption at index 4 stays empty even at
        // 7:30, because no opening time is computed from the device clock.
        List<SGCellModel> cells = cells(false, new DateTime(2026, 12, 15, 7, 30));
        assertEquals("+64 9 000 0000", caption(cells.get(1)));
        assertEquals(context.getString(R.string.ContactUs_NewZealandGroupHeading), ((SGCellSectionHeaderModel) cells.get(3)).leadingText.get());
        assertEquals("", caption(cells.get(4)));
    }

    @Test
    public void crashTestCellIsOfferedOutsideReleaseBuildsOnly() {
        // With no centres the mapper yields only its fixed cells, so the device stub is the only
        // thing that differs between the two presenters.
        ContactUsViewModelMapper mapper = new ContactUsViewModelMapper(context, stub(TimeSource.class, true, DateTime.now()), Collections::emptyList);
        // The boolean methods of this device stub answer false, which gives the non-release cell
        // list; the stub below answers true.
        ContactUsPresenter debug = new ContactUsPresenter(context, mapper, null, null, null, stub(DeviceInfoApi.class, false, null));
        debug.updateCells();
        ContactUsPresenter release = new ContactUsPresenter(context, mapper, null, null, null, stub(DeviceInfoApi.class, true, null));
        release.updateCells();
        // The non-release list is exactly one cell longer, which is the crash test cell.
        assertEquals(release.cellsHolder.cellList.size() + 1, debug.cellsHolder.cellList.size());
    }
}
