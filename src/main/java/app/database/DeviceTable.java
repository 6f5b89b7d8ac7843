/*
 * Gives the SQLite database used by this table class the name "device".
 */
package app.database;

import nz.co.belretro.droidbusinessbanking.common.sql.Sqlite3Database;

public class DeviceTable extends Sqlite3Database {
    @Override
    public String getDatabaseName() {
        return "device";
    }
}
