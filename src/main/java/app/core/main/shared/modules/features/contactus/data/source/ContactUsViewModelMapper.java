/*
 * Builds the ordered list of cell models for a contact screen from opening-hours records. getCells
 * reads the records from the HoursSource and the current time from the TimeSource. It turns each
 * record into two phone-number cells and groups them into two sections under headers, followed by
 * a fixed web-link section. When automatic time is on, cells in the first group get a lead text
 * saying whether the location is closed right now, and that group is listed first; otherwise the
 * other group leads.
 */
package app.core.main.shared.modules.features.contactus.data.source;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import time.clock.api.TimeSource;
import app.contact.cells.CellSection;
import app.contact.cells.HoursSource;
import app.contact.hours.DayHours;
import app.contact.hours.OpeningHours;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectiongap.SGCellSectionGapModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.contactus.models.ContactUsCellModelPhoneNumber;
import nz.co.belretro.droidbusinessbanking.common.features.contactus.models.ContactUsCellModelWebLink;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;

/**
 * getCells reads the source and the clock again on every call and keeps no state, so its result
 * can differ between calls.
 */
public class ContactUsViewModelMapper implements CellSection {
    @NonNull
    public final Context context;
    public final TimeSource timeProvider;
    public final HoursSource dataSource;

    public ContactUsViewModelMapper(@NonNull Context context, @NonNull TimeSource timeProvider,
                                    @NonNull HoursSource dataSource) {
        this.context = context;
        this.timeProvider = timeProvider;
        this.dataSource = dataSource;
    }

    @Nullable
    @Override
    public Intent getIntent() {
        // This section supplies no intent of its own.
        return null;
    }

    @NonNull
    @Override
    public List<SGCellModel> getCells() {
        List<OpeningHours> locations = dataSource.getHours();
        DateTime now = timeProvider.now();
        // Automatic time controls both the closed-status text and the section order below. With it
        // off, no lead text is computed, and every first-group cell keeps an empty one.
        boolean autoTime = timeProvider.isAutoTimeEnabled();

        List<ContactUsCellModelPhoneNumber> nzModelItems = new ArrayList<ContactUsCellModelPhoneNumber>();
        List<ContactUsCellModelPhoneNumber> intModelItems = new ArrayList<ContactUsCellModelPhoneNumber>();
        for (OpeningHours location : locations) {
            String title = (location.name != null) ? location.name : "";
            String leadText = "";
            if (autoTime) {
                // Get any leadText string. Blank if open.
                DayHours hours = location.dailyHours.get(now.getDayOfWeek());
                // A day with no entry, or with no opening time, goes to the else branch, which
                // uses the record's own closed message for now.
                if (hours != null && hours.openTime != null) {
                    LocalTime openTime = hours.openTime;
                    LocalTime closeTime = hours.closeTime;
                    // An opening time with no closing time leaves the lead text blank, the same
                    // result as being open.
                    if (closeTime == null) {
                        leadText = "";
                    } else {
                        LocalTime nowTime = now.toLocalTime();
                        // Being exactly at the opening or closing time counts as open, because
                        // isBefore and isAfter are strict. For example, with hours 08:00 to 17:00,
                        // 07:30 gives the labelled closed message, both 12:00 and 17:00 leave the
                        // text blank, and 17:30 takes the after-close branch.
                        if (nowTime.isBefore(openTime)) {
                            String day = hours.label != null ? hours.label : "";
                            leadText = context.getString(R.string.ContactUs_ClosedMessage, day);
                        } else if (nowTime.isAfter(closeTime)) {
                            // Closed for the day
                            String closedMsg = location.getClosedMessage(context, now);
                            // An empty record-specific message falls back to the generic closed
                            // string.
                            leadText = StringUtil.isEmpty(closedMsg)
                                ? context.getString(R.string.ContactUs_ClosedMessageGeneric)
                                : closedMsg;
                        }
                    }
                } else {
                    // Here the record's message is used as it comes, with no generic fallback,
                    // unlike the after-close case.
                    leadText = location.getClosedMessage(context, now);
                }
            }

            String primary = (location.phone != null) ? location.phone : "";
            String secondary = (location.website != null) ? location.website : "";
            // Every record adds exactly one cell to each list, so both lists always match the
            // record count.
            nzModelItems.add(new ContactUsCellModelPhoneNumber(title, leadText, primary, secondary));

            // The second list uses the same cell type but fills it from the notes, address and
            // email fields. Null fields become empty strings, as in the first list.
            title = (location.name != null) ? location.name : "";
            leadText = (location.notes != null) ? location.notes : "";
            primary = (location.address != null) ? location.address : "";
            secondary = (location.email != null) ? location.email : "";
            intModelItems.add(new ContactUsCellModelPhoneNumber(title, leadText, primary, secondary));
        }

        List<SGCellModel> cellModels = new ArrayList<SGCellModel>();
        // Both lists have one entry per record, so either both sections appear or neither does. An
        // empty record list leaves only the web-link section.
        if (autoTime) {
            // New Zealand and then International - If more than 0 items.
            if (nzModelItems.size() > 0) {
                SGCellSectionHeaderModel header = new SGCellSectionHeaderModel();
                header.leadingText.set(context.getString(R.string.ContactUs_NewZealandGroupHeading));
                cellModels.add(header);
                cellModels.addAll(nzModelItems);
            }
            if (intModelItems.size() > 0) {
                // A gap cell is added only before the second group, so nothing comes before the
                // first header.
                cellModels.add(new SGCellSectionGapModel());
                cellModels.add(createInternationalHeader());
                cellModels.addAll(intModelItems);
            }
        } else {
            // International and then New Zealand - If more than 0 items.
            if (intModelItems.size() > 0) {
                // The header from createInternationalHeader differs from the other header only in
                // turning primaryTextVisible on.
                cellModels.add(createInternationalHeader());
                cellModels.addAll(intModelItems);
            }
            if (nzModelItems.size() > 0) {
                cellModels.add(new SGCellSectionGapModel());
                SGCellSectionHeaderModel header = new SGCellSectionHeaderModel();
                header.leadingText.set(context.getString(R.string.ContactUs_NewZealandGroupHeading));
                cellModels.add(header);
                cellModels.addAll(nzModelItems);
            }
        }

        // The web-link section is added whatever the record count, so the list is never empty. It
        // holds at least seven cells: a gap, a header, four links and a trailing gap.
        cellModels.add(new SGCellSectionGapModel());
        SGCellSectionHeaderModel header = new SGCellSectionHeaderModel();
        header.leadingText.set(context.getString(R.string.ContactUs_OnlineGroupHeading));
        cellModels.add(header);

        // Each link cell combines a title, an icon drawable, a target URI and a label, all taken
        // from resources. The locals are reused for each following cell.
        String title = context.getString(R.string.ContactUs_OnlineBNZTitle);
        int icon = R.drawable.icon_globe;
        String url = context.getString(R.string.ContactUs_OnlineBNZUri);
        String label = context.getString(R.string.ContactUs_OnlineBNZLabel);
        cellModels.add(new ContactUsCellModelWebLink(title, icon, url, label));

        title = context.getString(R.string.ContactUs_OnlineFacebookTitle);
        icon = R.drawable.icon_facebook;
        url = context.getString(R.string.ContactUs_OnlineFacebookUri);
        label = context.getString(R.string.ContactUs_OnlineFacebookLabel);
        cellModels.add(new ContactUsCellModelWebLink(title, icon, url, label));

        title = context.getString(R.string.ContactUs_OnlineTwitterTitle);
        icon = R.drawable.icon_twitter;
        url = context.getString(R.string.ContactUs_OnlineTwitterUri);
        label = context.getString(R.string.ContactUs_OnlineTwitterLabel);
        cellModels.add(new ContactUsCellModelWebLink(title, icon, url, label));

        title = context.getString(R.string.ContactUs_OnlineBNZCommunityTitle);
        icon = R.drawable.icon_bnz_community;
        url = context.getString(R.string.ContactUs_OnlineBNZCommunityUri);
        label = context.getString(R.string.ContactUs_OnlineBNZCommunityLabel);
        cellModels.add(new ContactUsCellModelWebLink(title, icon, url, label));

        // A trailing gap closes the list after the last link.
        cellModels.add(new SGCellSectionGapModel());

        return cellModels;
    }

    /**
     * Shared by both orderings, so this header looks the same in either position.
     */
    public final SGCellModel createInternationalHeader() {
        SGCellSectionHeaderModel header = new SGCellSectionHeaderModel();
        header.primaryTextVisible.set(true);
        header.leadingText.set(context.getString(R.string.ContactUs_InternationalGroupHeadingPrimary));
        return header;
    }
}
