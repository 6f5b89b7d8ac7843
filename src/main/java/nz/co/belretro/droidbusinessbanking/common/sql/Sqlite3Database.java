package nz.co.belretro.droidbusinessbanking.common.sql;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

/**
 * Base for a database stored as <data dir>/<name>.sqlite3, where subclasses supply only the name.
 * The connection lives in database, which stays null until an open succeeds.
 */
public abstract class Sqlite3Database {

    /**
     * Says whether the file is copied from a zipped asset or created empty by SQLite.
     */
    public enum SQLite3DatabaseType {
        SQLite3DatabaseTypeCopiedBinary,
        SQLite3DatabaseTypeCreated
    }

    /**
     * Both paths end with "/" so the database name can be appended directly.
     */
    public final String dataDirPath;
    public final String dataDirAltPath;

    public SQLiteDatabase database;

    /**
     * Constructor inits member data
     */
    public Sqlite3Database() {
        super();

        // Initialize database paths based on path from app info
        dataDirPath = BNZApplication.instance.getApplicationInfo().dataDir + "/";

        // The alternative path is currently the same as the default path
        dataDirAltPath = BNZApplication.instance.getApplicationInfo().dataDir + "/";

        database = null;
    }

    //--------------------------------------------------------------------------
    /**
     * Abstract method used to access the name of the database
     *
     * @return String - containing the name of the database, no path info included
     */
    public abstract String getDatabaseName();

    //--------------------------------------------------------------------------
    /**
     * Used to access the default setting of the database.
     *
     * @return SQLite3DatabaseType - enum code for default database settings
     */
    private SQLite3DatabaseType getDefaultDatabaseType() {
        // Always the copied type, so openOrUpgrade only takes the copy-and-version branch. The
        // created branch runs only if this value changes.
        return SQLite3DatabaseType.SQLite3DatabaseTypeCopiedBinary;
    }

    //--------------------------------------------------------------------------
    /**
     * Used to obtain the version number of the zipped database in the assets folder. The
     * version number is parsed from the database file name (name.version.zip).
     *
     * @return int - version number from database file name, 0 if not found
     */
    public final int getAssetVersion() {

        AssetManager assetManager = BNZApplication.instance.getAssets();
        // A version of 0 means no usable asset, and callers treat it as failure, so asset versions
        // must start at 1.
        int versionNumber = 0;

        try {
            // Get the file list of the assets directory
            String[] fileList = assetManager.list("databases");

            // Look for database files in assets with extension
            for (String file : fileList) {

                // This is a prefix match, so another database whose name starts with this one can
                // also match. The first three-part match in list order wins.
                if (file.startsWith(this.getDatabaseName()) &&
                        file.endsWith(".zip")) {

                    // Parse file for version number
                    String[] fileParts = file.split("\\.");

                    // Only name.version.zip is accepted, e.g. "rates.12.zip" splits into
                    // ["rates","12","zip"] and gives 12. A name containing a dot gives more parts
                    // and is skipped.
                    if (fileParts.length == 3) {
                        // A non-numeric middle part throws, which ends the search with 0 even if a
                        // later file would parse.
                        versionNumber = Integer.parseInt(fileParts[1]);
                        break;
                    }
                }
            }
        } catch (NumberFormatException ex) {
            // NumberFormatException thrown from parseInt call
            this.getClass().getSimpleName();
            String.format("Could not parse asset database filename %s (%s)", this.getDatabaseName(), ex.toString());
        } catch (IOException ex) {
            // IOException thrown from list call, assets folder cannot be read
            this.getClass().getSimpleName();
            String.format("Could not check asset database filename %s (%s)", this.getDatabaseName(), ex.toString());
        }

        // Return database version found in asset folder
        return versionNumber;
    }

    //--------------------------------------------------------------------------
    /**
     * Used to close the SQLite3 database connection and clear the reference to it.
     */
    public void close2() {

        // Calling this again does nothing. Clearing the field lets openOrUpgrade open again.
        if (database != null) {
            database.close();
            database = null;
        }
    }

    // --------------------------------------------------------------------------
    // Returns database path, usually <app data dir>/<database name>.sqlite3
    public String getDatabasePath() {

        // Both paths hold the same value, so the feature flag does not change the result.
        return (BNZApplication.instance.isFeatureEnabled() ? dataDirAltPath : dataDirPath) +
                this.getDatabaseName() +
                ".sqlite3";
    }

    // --------------------------------------------------------------------------
    // Copies the asset database zip into the app data directory. This is used
    // when the default database is copied and/or when existing database is upgraded.
    public final boolean copyAssetDatabase() {

        // Find existing database path
        String existingDatabasePath = getDatabasePath();

        // Format asset database name string
        int versionNumber = getAssetVersion();

        // Is asset database not found? This is an error.
        if (versionNumber == 0)
            return false;

        // The name is rebuilt exactly as name.version.zip. If the matched asset only shared the
        // prefix, this file may not exist, open throws IOException, and the method returns false.
        String assetDatabaseName = "databases/" + this.getDatabaseName() + "." + versionNumber + ".zip";

        // Copy asset database to app data directory
        try {
            // Open database from assets, but use zip to decompress

            ZipInputStream zipStream =
                    new ZipInputStream(BNZApplication.instance.getAssets().open(assetDatabaseName));
            // Only the first zip entry is copied. An empty zip gives a null entry, and getName
            // then throws a NullPointerException that is not caught here.
            ZipEntry zipEntry = zipStream.getNextEntry();
            String.format("Zip entry name %s %d", zipEntry.getName(), zipEntry.getSize());

            // Write out the database path in application data folder
            OutputStream myOutput = new FileOutputStream(existingDatabasePath);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[8192];
            // FileOutputStream truncates the target, so any file already at the path is replaced.
            int length;
            // read returns -1 at the end of the entry, and the loop stops on 0 or -1.
            while ((length = zipStream.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            zipStream.close();

        } catch (IOException ex) {
            // IOException thrown from open call or copying files, assets folder cannot be read
            this.getClass().getSimpleName();
            String.format("Could not copy assets database %s (%s)", assetDatabaseName, ex.toString());
            // After a failed copy, a partly written file may remain at the database path.
            return false;
        }

        return true;
    }

    // --------------------------------------------------------------------------
    // Copies the assets database and then opens it.
    public final boolean openCopiedDatabase() {

        // Open the copied binary file
        try {

            // Perform copy of database for app data directory
            if (copyAssetDatabase() == false) {
                // A failed copy leaves database as it was.
                return false;
            }

            // Open the copied database for reading and writing
            database =
                    SQLiteDatabase.openDatabase(this.getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);

        } catch (SQLiteException ex) {
            this.getClass().getSimpleName();
            String.format("Could not open database 3 %s (%s)", this.getDatabasePath(), ex.toString());

            // No database will exist now
            database = null;

            // Returning false with database cleared lets a later openOrUpgrade start again from
            // scratch.
            return false;
        }

        return true;
    }

    // --------------------------------------------------------------------------
    // Opens the database and makes sure it is in an appropriate state: if the
    // database version is older than the asset database version, the database
    // is replaced by a fresh copy of the asset database.
    public boolean openOrUpgrade() {

        // Database is already open, just return success
        if (database != null) {
            // An open connection skips the version check entirely.
            return true;
        }

        // For the copied type, open the existing file, or copy the asset if that fails. Then
        // compare the stored version with the asset version.
        if (!this.getDefaultDatabaseType().equals(SQLite3DatabaseType.SQLite3DatabaseTypeCreated)) {

            boolean databaseOpened;

            // Access the existing database for app access
            try {

                // Open the database for reading and writing
                database =
                        SQLiteDatabase.openDatabase(this.getDatabasePath(), null, SQLiteDatabase.OPEN_READWRITE);
                databaseOpened = true;

            } catch (SQLiteException ex) {
                // Could not open the database
                this.getClass().getSimpleName();
                String.format("Could not open database 2 %s (%s)", this.getDatabasePath(), ex.toString());

                // Open the copied binary file
                databaseOpened = this.openCopiedDatabase();
            }

            // Both the direct open and the copy fallback failed.
            if (!databaseOpened) {
                return false;
            }

            // Get version number from file name in assets folder
            int assetDatabaseVersion = getAssetVersion();

            // Assets folder database not found, this is an error
            if (assetDatabaseVersion == 0) {
                // This returns false but leaves the connection open.
                return false;
            }

            // Return default database version to 0
            int appDatabaseVersion = 0;

            // Only used in the log message below.
            String databaseName = (BNZApplication.instance.isFeatureEnabled() ? dataDirAltPath : dataDirPath) +
                    this.getDatabaseName();

            if (database != null) {
                try {
                    // Create query object to read the database version value
                    String selectVersionQuery = "SELECT Version FROM DatabaseVersion";
                    // Reads the first row only. An empty or missing DatabaseVersion table leaves
                    // version 0, which forces a replacement because asset versions are at least 1.
                    Cursor queryCursor = database.rawQuery(selectVersionQuery, null);

                    if (queryCursor.getCount() > 0) {
                        queryCursor.moveToFirst();
                        appDatabaseVersion = queryCursor.getInt(0);
                    }
                    queryCursor.close();

                } catch (SQLiteException ex) {
                    // Could not read the database version
                    this.getClass().getSimpleName();
                    String.format("Could not read DatabaseVersion value from database %s (%s)", databaseName, ex.toString());
                }
            }

            // Are we upgrading the database file?
            if (appDatabaseVersion < assetDatabaseVersion) {

                // Close database now before overwriting it
                close2();

                // Remove the database
                String databasePath = getDatabasePath();
                // The connection is closed first so the file is not replaced under it. Upgrading
                // discards everything in the local file. The delete result is ignored because the
                // copy truncates the path anyway.
                File databaseFile = new File(databasePath);
                databaseFile.delete();

                // Copy and open the asset database
                return this.openCopiedDatabase();
            }

            // Database open should be valid
            return true;
        } else {
            // Access the database for app access
            try {
                // Open the database
                database =
                        SQLiteDatabase.openDatabase(this.getDatabasePath(), null, 0);

                // Close the call
                database.close();

            } catch (SQLiteException ex) {
                // Could not open the database
                this.getClass().getSimpleName();
                String.format("Could not open database 1 %s (%s)", this.getDatabasePath(), ex.toString());
            }

            // The open above uses flags 0 (OPEN_READWRITE, no create) and closes at once, so it
            // only logs whether a file existed. This open creates the file if absent and keeps the
            // connection.
            try {
                // Open the database
                database =
                        SQLiteDatabase.openDatabase(this.getDatabasePath(), null,
                                SQLiteDatabase.CREATE_IF_NECESSARY);
            } catch (SQLiteException ex) {
                // Could not open the database
                this.getClass().getSimpleName();
                String.format("Could not create database 1 %s (%s)", this.getDatabasePath(), ex.toString());

                // Remove the database on error for created type
                database.close();

                // Remove the internal .sqlite3 file that may have been created
                String existingDatabasePath = getDatabasePath();
                File databaseFile = new File(existingDatabasePath);

                // Creation is retried once, and only if the failed file could be removed.
                if (databaseFile.delete()) {
                    try {
                        // Open the database
                        database =
                                SQLiteDatabase.openDatabase(this.getDatabasePath(), null,
                                        SQLiteDatabase.CREATE_IF_NECESSARY);
                    } catch (SQLiteException ex2) {
                        // Could not open the database
                        this.getClass().getSimpleName();
                        String.format("Could not create 2 database %s (%s)", this.getDatabasePath(), ex2.toString());
                        database.close();
                    }
                }

                if (database != null)
                    database.close();

                // Any failure of the first create ends with no connection and false, even when the
                // retry succeeds.
                database = null;
                return false;
            }

            return true;
        }

    }
}
