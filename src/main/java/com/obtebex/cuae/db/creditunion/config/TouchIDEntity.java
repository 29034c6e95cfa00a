/*
 * Stores a Room row with an enabled flag and instruction text, either empty by default or parsed
 * from a JSON object, where parse errors are logged rather than thrown.
 */
package com.obtebex.cuae.db.creditunion.config;

import android.util.Log;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.db.creditunion.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Touch ID settings: whether it is enabled, plus the user instructions.
 */
@Entity(tableName = "touch_id")
public class TouchIDEntity {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = Table._ID)
    private Long localId;

    private boolean enabled = false;
    private String userInstructions;

    private static final String TAG = TouchIDEntity.class.getSimpleName();

    public TouchIDEntity() {
        userInstructions = "";
    }

    @Ignore
    public TouchIDEntity(JSONObject fingerprint) throws JSONException {

        // Set before parsing so the text is empty, never null, even if the try block fails; a
        // failure after enabled is read keeps that parsed flag.
        userInstructions = "";
        try {
            setEnabled(fingerprint.getBoolean("enabled"));
            String userInstructions = fingerprint.getString("user_instructions");
            // The literal text "null" is stored as an empty string, so a null instruction value
            // shows as no text.
            setUserInstructions(!"null".equals(userInstructions) ? userInstructions : "");
        } catch (JSONException e) {
            Log.w(TAG, "Error parsing JSON", e);
        }
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getUserInstructions() {
        return userInstructions;
    }

    public void setUserInstructions(String userInstructions) {
        this.userInstructions = userInstructions;
    }
}
