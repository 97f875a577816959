package com.com.mungiengineerspvt.common.classes;

import android.content.Context;

import com.com.mungiengineerspvtltd.dataholder.DataHolder;
import com.dorvevio.api.WSPSAPI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Date helpers on the device clock, and the site connection lookup.
 */
public class Commons {
    /** The form of GetDeviceDateString, and of the dates ConvertDateToString reads. */
    private static final String DATE_PATTERN = "dd/MM/yyyy";
    private final DataHolder mDataHolder;

    public Commons(Context context) {
        mDataHolder = new DataHolder(context);
    }

    /** Today, e.g. "17/12/2026". */
    public String GetDeviceDateString() {
        return new SimpleDateFormat(DATE_PATTERN, Locale.US).format(new Date());
    }

    /** Now, e.g. "17/12/2026 14:05:09". */
    public String GetDeviceDateTimeString() {
        return new SimpleDateFormat(DATE_PATTERN + " HH:mm:ss", Locale.US).format(new Date());
    }

    /** Writes a date given as DATE_PATTERN again in pattern, e.g. "17/12/2026" as "yyyyMMdd" gives "20261217". */
    public String ConvertDateToString(String date, String pattern) throws ParseException {
        Date parsed = new SimpleDateFormat(DATE_PATTERN, Locale.US).parse(date);
        return new SimpleDateFormat(pattern, Locale.US).format(parsed);
    }

    /**
     * Asks the web service for the site's connection details. When it refuses, its ErrorMessage
     * is stored under "ErrorMessageResult" and null is returned.
     */
    public JSONObject GetSiteConnectionDetails(String siteCode, String deviceId) throws Exception {
        String[] names = {"pStrSiteCode", "pStrDeviceID"};
        Object[] values = {siteCode, deviceId};
        JSONObject result = WSPSAPI.Instance().GetData("GetSiteConnectionDetails", names, values);
        if (!result.getString("Status").equalsIgnoreCase("Success")) {
            mDataHolder.addData("ErrorMessageResult", result.getString("ErrorMessage"));
            return null;
        }
        return new JSONObject(result.getString("Data"));
    }
}
