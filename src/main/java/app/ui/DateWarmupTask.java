/*
 * Creates a LocalDate by reflection, which forces its class to load and initialize, and discards
 * any failure.
 */
package app.ui;

import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

import org.joda.time.LocalDate;

public class DateWarmupTask implements Runnable {

    public DateWarmupTask(BNZApplication application) {
    }

    @Override
    public void run() {
        try {
            LocalDate.class.newInstance();
        } catch (Exception e) {
        }
    }

}
