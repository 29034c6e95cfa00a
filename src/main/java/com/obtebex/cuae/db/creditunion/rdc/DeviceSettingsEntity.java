/*
 * Stores the member's remote deposit settings as one Room row: two parallel string arrays, account
 * numbers and their names. The JSON constructor turns the "Accounts" and "AccountNames" arrays
 * into string arrays through toStrings. localId is never set, so the REPLACE insert in RdcDao
 * overwrites the one row.
 */
package com.obtebex.cuae.db.creditunion.rdc;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.db.creditunion.Table;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remote deposit service's settings for the logged-in member: their account numbers and the
 * account names at the same positions. A single row.
 */
@Entity(tableName = "device_settings")
public class DeviceSettingsEntity {

    /**
     * Stays 0, so the REPLACE insert keeps a single row.
     */
    @PrimaryKey
    @ColumnInfo(name = Table._ID)
    int localId;

    private String[] accounts;
    /**
     * May be null when the JSON had no AccountNames; index i names accounts[i] when present.
     */
    private String[] accountNames;

    public DeviceSettingsEntity() {
    }

    /**
     * Accounts is required; AccountNames may be absent.
     */
    @Ignore
    public DeviceSettingsEntity(JSONObject settings) throws JSONException {
        // getJSONArray throws JSONException when Accounts is absent; optJSONArray gives null,
        // which toStrings passes through.
        setAccounts(toStrings(settings.getJSONArray("Accounts")));
        setAccountNames(toStrings(settings.optJSONArray("AccountNames")));
    }

    /**
     * Returns null for a null array, and an empty array for a JSON array of length zero, so
     * callers must tell the two apart.
     */
    private static String[] toStrings(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        String[] result = new String[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.getString(i);
        }
        return result;
    }

    public String[] getAccounts() {
        return accounts;
    }

    public void setAccounts(String[] accounts) {
        this.accounts = accounts;
    }

    public String[] getAccountNames() {
        return accountNames;
    }

    public void setAccountNames(String[] accountNames) {
        this.accountNames = accountNames;
    }
}
