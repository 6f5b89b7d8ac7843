/*
 * View model for a screen that lists items recorded in the current session, grouped under date
 * headings. When the observed lifecycle reaches ON_CREATE, uiCreated logs an analytics event, then
 * copies and sorts the session's recent records. It rebuilds holder.cells with a header cell
 * whenever the computed heading text changes, a line-break cell between groups, and one flexi cell
 * per record. Nothing is listed unless the device is registered. finishEvent is exposed to
 * observers only as LiveData, through events.
 */
package nz.co.belretro.droidbusinessbanking.features.payments.authorise.authorisedthissession.logic;

import android.app.Application;
import android.content.Context;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableList;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;

import app.core.DateUtil;
import app.core.SingleLiveEvent;
import app.account.session.SessionState;
import app.payments.authorise.session.ValueComparator;
import app.session.summary.SessionSummary;
import analytics.tracking.LogSink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionheader.SGCellSectionHeaderModel;
import nz.co.belretro.droidbanking.styleguide.cells.sectionlinebreak.SGCellSectionLineBreakModel;
import nz.co.belretro.droidbusinessbanking.R;

import org.joda.time.LocalDate;

public final class AuthorisedThisSessionViewLogic extends AndroidViewModel implements LifecycleObserver {
    public final Context context;
    public final LogSink analytics;
    public final SessionState session;
    public final ListHolder holder;
    public final SingleLiveEvent<Void> finishEvent;
    public final Events events;

    public AuthorisedThisSessionViewLogic(Application app, Context context, LogSink analyticsProvider, SessionState sessionProvider) {
        super(app);
        this.context = context;
        this.analytics = analyticsProvider;
        this.session = sessionProvider;
        this.holder = new ListHolder();
        this.finishEvent = new SingleLiveEvent<Void>();
        this.events = new Events(finishEvent);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public final void uiCreated() {
        this.analytics.logInfo("AuthorisedThisSession");
        List<SGCellModel> cellModels = new ArrayList<>();
        if (this.session.isDeviceRegistered()) {
            // The session's last-updated time, not the device clock, is the reference "today" used
            // to choose headings.
            Date now = session.getLastUpdated();
            LocalDate nowLocalDate = (new LocalDate(now));
            ArrayList<SessionSummary.Record> items = new ArrayList<>();
            // Records are copied into a new list so that sorting leaves the session's own list in
            // its order. A null result is treated as an empty list.
            ArrayList<SessionSummary.Record> t = this.session.getRecentItems();
            if (t != null) {
                items.addAll(t);
            }
            if (items.size() > 1) {
                // The order, and therefore which records end up adjacent, comes entirely from
                // ValueComparator.
                Comparator<SessionSummary.Record> cmp = new ValueComparator<>();
                if (items.size() > 1) {
                    Collections.sort(items, cmp);
                }
            }
            // This is the value the first record's heading is compared against before any header
            // exists.
            String currentDateString = "";
            for (SessionSummary.Record item : items) {
                LocalDate localDate = new LocalDate(item.timestamp);
                String dateString;
                {
                    // A record on the same calendar day as the reference gets the "today" heading.
                    // A record in the same year is formatted with formatWeekdayDayMonth, and any
                    // other with formatWeekdayDate. Either result is put into the "due" template,
                    // with a null formatter result replaced by an empty string.
                    if (localDate.toDateTimeAtStartOfDay().isEqual(nowLocalDate.toDateTimeAtStartOfDay())) {
                        dateString = this.context.getString(R.string.AuthorisedThisSession_ListHeadingDateDueToday);
                    } else if (localDate.getYear() == nowLocalDate.getYear()) {
                        dateString = DateUtil.formatWeekdayDayMonth(localDate.toDate());
                        if (dateString == null) {
                            dateString = "";
                        }
                        String localizedFormat = context.getString(R.string.AuthorisedThisSession_ListHeadingDateDue, dateString);
                        dateString = localizedFormat;
                    } else {
                        dateString = DateUtil.formatWeekdayDate(localDate.toDate());
                        if (dateString == null) {
                            dateString = "";
                        }
                        dateString = context.getString(R.string.AuthorisedThisSession_ListHeadingDateDue, dateString);
                    }
                }
                // Grouping compares heading strings, not dates. Records with the same heading
                // share one header only if the sort places them next to each other; otherwise the
                // same heading appears again.
                if (!Intrinsics.areEqual(dateString, currentDateString)) {
                    // A line break goes between groups but never before the first header.
                    if (!cellModels.isEmpty()) {
                        cellModels.add(new SGCellSectionLineBreakModel());
                    }
                    DateHeaderModel dateHeaderModel = new DateHeaderModel();
                    dateHeaderModel.leadingText.set(dateString);
                    dateHeaderModel.paddingTop.set(R.color.SG_Blue);
                    cellModels.add(dateHeaderModel);
                    currentDateString = dateString;
                }
                ItemModel itemModel = new ItemModel();
                itemModel.subtitleText.set(item.title);
                itemModel.captionText.set(item.body);
                itemModel.badgeText.set(item.subtitle);
                itemModel.badgeSize.set(R.font.serranopro_bold);
                // Every item cell is created with visible set to false.
                itemModel.visible = false;
                cellModels.add(itemModel);
            }
        }
        // The shared list is cleared and refilled in one pass, so observers see the old cells
        // replaced. With an unregistered device it ends up empty.
        ObservableList cells = this.holder.cells;
        cells.clear();
        cells.addAll(((List)cellModels));
    }

    public final static class DateHeaderModel extends SGCellSectionHeaderModel {
        public DateHeaderModel() {
            super();
        }
    }

    public final static class ItemModel extends SGCellFlexiModel {
        public ItemModel() {
            super(null);
        }
    }

    /**
     * The list instance never changes after construction; only its contents are replaced, which
     * lets bindings hold on to it.
     */
    public final static class ListHolder {
        public final ObservableList<SGCellModel> cells;

        public ListHolder() {
            super();
            this.cells = new ObservableArrayList<SGCellModel>();
        }
    }

    /**
     * Wraps the finish event as plain LiveData so that observers can watch it but not post to it.
     * Equality and the hash depend only on the wrapped instance.
     */
    public final static class Events {
        public final LiveData<Void> finish;

        public Events(LiveData<Void> finish) {
            super();
            this.finish = finish;
        }

        @Override
        public boolean equals(Object o) {
            // Equal when the objects are the same, or when the other object is an Events whose
            // finish compares equal under Kotlin's null-safe Intrinsics.areEqual.
            if ((this != o) && (!(o instanceof Events) || !Intrinsics.areEqual(this.finish, ((Events) o).finish))) {
                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            LiveData<Void> finish = this.finish;
            // A null finish hashes to 0, which keeps the hash consistent with the null-safe
            // equality.
            return finish != null ? finish.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "Events(finish=" + this.finish + ")";
        }
    }
}
