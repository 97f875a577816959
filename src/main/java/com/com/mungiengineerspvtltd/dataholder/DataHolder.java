package com.com.mungiengineerspvtltd.dataholder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps key/value text in the app's SharedPreferences, so it outlives the process.
 */
public class DataHolder {
    private final SharedPreferences mPreferences;

    public DataHolder(Context context) {
        mPreferences = context.getSharedPreferences("DataHolder", Context.MODE_PRIVATE);
    }

    public void addData(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    /** Gives "" for a key never stored. */
    public String getData(String key) {
        return mPreferences.getString(key, "");
    }
}
