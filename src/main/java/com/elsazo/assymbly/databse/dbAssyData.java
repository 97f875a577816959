/*
 * Mirrors three web service lists into the SQLite file AssyData.db. SyncAssyLines,
 * SyncAssyStations and SyncAssyMachines each hand a method name, a table and its columns to Sync,
 * which fetches the rows and rewrites that table inside one transaction. The Get methods read the
 * rows back in rowid order, so values come back in the order the service listed them. Every sync
 * and every read closes the helper when it is done, so each call opens the database again. Reads
 * made before any sync find the empty tables that onCreate made.
 */
package com.elsazo.assymbly.databse;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvevio.api.WSPSAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The local copy of the site's assembly lines, their stations and the stations' machines,
 * synced from the web service at login.
 */
public class dbAssyData extends SQLiteOpenHelper {
    private static final String TABLE_LINES = "AssyLines";
    private static final String TABLE_STATIONS = "AssyStations";
    private static final String TABLE_MACHINES = "AssyMachines";

    public dbAssyData(Context context) {
        // onCreate runs only when AssyData.db is first made, and onUpgrade does nothing, so a
        // schema changed in onCreate reaches only a new database file.
        super(context, "AssyData.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_LINES + " (AssyLine TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_STATIONS + " (AssyLine TEXT, AssyStation TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_MACHINES + " (AssyLine TEXT, AssyStation TEXT, MachineCode TEXT, FamilyCode TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void SyncAssyLines() throws Exception {
        Sync("GetAssyLines", TABLE_LINES, "AssyLine");
    }

    public void SyncAssyStations() throws Exception {
        Sync("GetAssyStations", TABLE_STATIONS, "AssyLine", "AssyStation");
    }

    public void SyncAssyMachines() throws Exception {
        Sync("GetAssyMachines", TABLE_MACHINES, "AssyLine", "AssyStation", "MachineCode", "FamilyCode");
    }

    /** Replaces the table's rows with the list the web service method gives. */
    private void Sync(String pStrMethod, String pStrTable, String... pStrColumns) throws Exception {
        JSONObject result = WSPSAPI.Instance().GetData(pStrMethod);
        if (!result.getString("Status").equalsIgnoreCase("Success")) {
            // A refused call throws before the table is touched, so the rows already stored stay
            // as they were.
            throw new Exception(result.getString("ErrorMessage"));
        }
        // Data is JSON text holding an array, so it is parsed a second time here; each element
        // needs every column name, or getString throws inside the transaction and the delete rolls
        // back.
        JSONArray rows = new JSONArray(result.getString("Data"));
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction, so a second sync replaces the rows
            // rather than adding to them, and a failure part way through keeps the previous rows.
            db.delete(pStrTable, null, null);
            for (int i = 0; i < rows.length(); i++) {
                ContentValues values = new ContentValues();
                for (String column : pStrColumns) {
                    values.put(column, rows.getJSONObject(i).getString(column));
                }
                db.insert(pStrTable, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            close();
        }
    }

    /** The names of the lines, read from the given column. */
    public ArrayList<String> GetAssyLines(String pStrColumn) {
        return GetColumn(TABLE_LINES, pStrColumn, null);
    }

    /** The names of the line's stations, read from the given column. */
    public ArrayList<String> GetAssyStations(String pStrAssyLine, String pStrColumn) {
        return GetColumn(TABLE_STATIONS, pStrColumn, "AssyLine=?", pStrAssyLine);
    }

    /** Each station of the line mapped to its machines of the given family. */
    public HashMap<String, List<String>> GetAssyStationMachines(String pStrAssyLine, String pStrFamilyCode) {
        HashMap<String, List<String>> machines = new HashMap<String, List<String>>();
        // Rows come in rowid order and a station's list is made the first time it is seen; e.g.
        // rows (Station 10, WG11), (Station 10, WG12), (Station 20, WG21) give {Station 10: [WG11,
        // WG12], Station 20: [WG21]}, and stations with no machine of the family are left out.
        Cursor cursor = getReadableDatabase().query(TABLE_MACHINES, new String[]{"AssyStation", "MachineCode"},
                "AssyLine=? AND FamilyCode=?", new String[]{pStrAssyLine, pStrFamilyCode}, null, null, "rowid");
        while (cursor.moveToNext()) {
            String station = cursor.getString(0);
            if (!machines.containsKey(station)) {
                machines.put(station, new ArrayList<String>());
            }
            machines.get(station).add(cursor.getString(1));
        }
        cursor.close();
        close();
        return machines;
    }

    private ArrayList<String> GetColumn(String pStrTable, String pStrColumn, String pStrWhere, String... pStrArgs) {
        ArrayList<String> values = new ArrayList<String>();
        // A null pStrWhere with no arguments reads every row; the column name is used as given, so
        // it must be a column of that table.
        Cursor cursor = getReadableDatabase().query(pStrTable, new String[]{pStrColumn}, pStrWhere, pStrArgs, null, null, "rowid");
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        close();
        return values;
    }
}
