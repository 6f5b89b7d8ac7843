/*
 * Event that carries one serializable record of title, subtitle, body and timestamp; the fixed
 * serialVersionUID keeps stored records readable as long as the fields stay the same.
 */
package app.session.summary;

import androidx.annotation.NonNull;

import app.payments.events.Event;

import java.io.Serializable;
import java.util.Date;

public class SessionSummary extends Event {

    public final Record record;

    public SessionSummary(@NonNull Record record) {
        this.record = record;
    }


    public static class Record implements Serializable {

        private static final long serialVersionUID = 1L;

        public String title;
        public String subtitle;
        public String body;
        public Date timestamp;
    }
}
