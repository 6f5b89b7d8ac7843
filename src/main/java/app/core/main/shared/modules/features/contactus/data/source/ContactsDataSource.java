/*
 * Reads contact records from a local SQLite database named contacts and turns each row into an
 * OpeningHours object. getHours opens the database through ContactsDatabase and queries the
 * Contacts table for the business channel. It maps columns by position into the record fields and
 * the per-day hours, then closes the cursor and the database. A failed open, an empty result or an
 * SQL error gives an empty list rather than null.
 */
package app.core.main.shared.modules.features.contactus.data.source;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.contact.cells.HoursSource;
import app.contact.hours.OpeningHours;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.sql.Sqlite3Database;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public abstract class ContactsDataSource implements HoursSource {
    public final LogSink database;

    public ContactsDataSource(@NonNull LogSink database) {
        this.database = database;
    }

    @NonNull
    @Override
    public List<OpeningHours> getHours() {
        List<OpeningHours> contacts = null;
        // A new helper is created on every call with the fixed channel business, which is bound as
        // the query parameter below. The same LogSink serves as its logger.
        ContactsDatabase cdb = new ContactsDatabase("business", database);
        if (cdb.openOrUpgrade()) {
            Cursor cursor = null;
            if (cdb.database != null) {
                try {
                    // Columns are read by index below, so this order must match: 0 to 5 are text
                    // fields, and 6 to 12 are Monday through Sunday.
                    String query = "SELECT Title, Telephone, URL, InternationalTelephone, InternationalURL, InternationalFootnote, Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday FROM Contacts WHERE Channel=?";
                    // The channel is passed as a bound argument, not joined into the SQL text.
                    cursor = cdb.database.rawQuery(query, new String[]{cdb.channel});
                    // moveToFirst is false for an empty result, which leaves contacts null; the
                    // null becomes an empty list at the end.
                    if (cursor != null && cursor.moveToFirst()) {
                        contacts = new ArrayList<OpeningHours>();
                        while (!cursor.isAfterLast()) {
                            OpeningHours contact = new OpeningHours();
                            contact.name = cursor.getString(0);
                            contact.phone = cursor.getString(1);
                            String website = cursor.getString(2);
                            // An empty or null value leaves the field unset; a non-empty value
                            // gets the tel: prefix before it is stored.
                            if (StringUtil.isNotEmpty(website)) {
                                contact.website = "tel:" + website;
                            }

                            contact.address = cursor.getString(3);
                            String iwebsite = cursor.getString(4);
                            if (StringUtil.isNotEmpty(iwebsite)) {
                                contact.email = "tel:" + iwebsite;
                            }

                            contact.notes = cursor.getString(5);
                            // Day numbers 1 to 7 pair with Monday to Sunday, the same numbering
                            // that Joda's getDayOfWeek uses for the lookup in the mapper.
                            contact.setDayHours(1, cursor.getString(6));
                            contact.setDayHours(2, cursor.getString(7));
                            contact.setDayHours(3, cursor.getString(8));
                            contact.setDayHours(4, cursor.getString(9));
                            contact.setDayHours(5, cursor.getString(10));
                            contact.setDayHours(6, cursor.getString(11));
                            contact.setDayHours(7, cursor.getString(12));
                            contacts.add(contact);
                            cursor.moveToNext();
                        }
                    }
                } catch (SQLiteException ex) {
                    // An SQL error is logged as a warning and swallowed. Rows added before the
                    // error stay in the returned list.
                    cdb.logger.logWarning("CONTACTS_US_DATABASE",
                        "SQL exception while reading contact us database");
                    String message = "Exception while retrieving Contacts from database :" + ex;
                } finally {
                    // The finally block closes the cursor both on success and after an error.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // The helper is closed whenever the open succeeded, whether or not its database field
            // was set.
            cdb.close2();
        }

        // Guarantees a non-null list, as the @NonNull return requires.
        if (contacts == null) {
            contacts = new ArrayList<OpeningHours>();
        }

        return contacts;
    }

    public static class ContactsDatabase extends Sqlite3Database {
        public final String channel;
        public final LogSink logger;

        public ContactsDatabase(@NonNull String channel, @NonNull LogSink logger) {
            this.channel = channel;
            this.logger = logger;
        }

        @Override
        @NonNull
        public String getDatabaseName() {
            // The database file name is fixed and does not depend on the channel.
            return "contacts";
        }
    }
}
