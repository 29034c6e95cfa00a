/*
 * Holds one set of app-wide settings as a Room row in the table named by MobileAppSettingsTable,
 * and builds that row from a settings JSON object whose keys are the same strings as the column
 * names. The JSON constructor fills the five required values first, throwing JSONException if any
 * is missing, then copies the three optional ones only when present and non-null. Room itself
 * creates instances through the no-argument constructor and the setters, since the JSON
 * constructor is marked @Ignore.
 */
package com.obtebex.cuae.db.creditunion.config;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.db.creditunion.Table;
import com.obtebex.cuae.model.UserDataPromptSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collection of values pertaining to overall app layout and behavior, other than
 * the customized UI elements.
 */
@Entity(tableName = MobileAppSettingsTable.TABLE_NAME)
public class MobileAppSettingsEntity {

    /**
     * Null on a new row, so the database assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = Table._ID)
    private Long localId;
    @ColumnInfo(name = MobileAppSettingsTable.APP_ICON)
    private String appIcon; //url
    @ColumnInfo(name = MobileAppSettingsTable.TITLE)
    private String title;
    @ColumnInfo(name = MobileAppSettingsTable.TOOLBAR_IMAGE_URL)
    private String toolbarImageUrl;
    @ColumnInfo(name = MobileAppSettingsTable.USER_DATA_PROMPT_SETTING)
    private UserDataPromptSetting userDataPromptSetting;
    /**
     * Primitive, so it reads false until set and can never hold null, unlike the boxed Boolean
     * below.
     */
    @ColumnInfo(name = MobileAppSettingsTable.SHOW_MENU_ON_STARTUP)
    private boolean showMenuOnStartUp;

    @ColumnInfo(name = MobileAppSettingsTable.HORIZONTAL_ACTION_MENU_ICON_URL)
    private String horizontalActionMenuIcon; //url

    /**
     * Boxed Boolean: it stays null when the settings JSON lacked this key or held null there, so a
     * caller unboxing the getter's result must check for null first.
     */
    @ColumnInfo(name = MobileAppSettingsTable.IS_LAST_HORIZONTAL_ACTION_MENU_ICON)
    private Boolean isLastHorizontalActionMenuIcon;

    /**
     * Optional, like the two above: the address members' feedback goes to.
     */
    @ColumnInfo(name = MobileAppSettingsTable.FEEDBACK_EMAIL)
    private String feedbackEmail;

    public MobileAppSettingsEntity() {}

    @Ignore
    public MobileAppSettingsEntity(JSONObject settings) throws JSONException {
        // These five keys are required: getString or getBoolean throws JSONException when one is
        // absent, and the partly filled object is never handed back to the caller.
        setUserDataPromptSetting(UserDataPromptSetting.fromString(settings.getString(MobileAppSettingsTable.USER_DATA_PROMPT_SETTING)));
        setToolbarImageUrl(settings.getString(MobileAppSettingsTable.TOOLBAR_IMAGE_URL));
        setTitle(settings.getString(MobileAppSettingsTable.TITLE));
        setAppIcon(settings.getString(MobileAppSettingsTable.APP_ICON));
        setShowMenuOnStartUp(settings.getBoolean(MobileAppSettingsTable.SHOW_MENU_ON_STARTUP));

        // isNull is true both for a missing key and for a JSON null, so in either case the field
        // keeps its default of null instead of the read throwing.
        if (!settings.isNull(MobileAppSettingsTable.HORIZONTAL_ACTION_MENU_ICON_URL)) {
            setHorizontalActionMenuIcon(settings.getString(MobileAppSettingsTable.HORIZONTAL_ACTION_MENU_ICON_URL));
        }
        if (!settings.isNull(MobileAppSettingsTable.IS_LAST_HORIZONTAL_ACTION_MENU_ICON)) {
            setLastHorizontalActionMenuIcon(settings.getBoolean(MobileAppSettingsTable.IS_LAST_HORIZONTAL_ACTION_MENU_ICON));
        }
        if (!settings.isNull(MobileAppSettingsTable.FEEDBACK_EMAIL)) {
            setFeedbackEmail(settings.getString(MobileAppSettingsTable.FEEDBACK_EMAIL));
        }
    }

    /**
     * @return true if this is the last icon in the horizontal action menu
     */
    public Boolean isLastHorizontalActionMenuIcon() {
        return isLastHorizontalActionMenuIcon;
    }

    public void setLastHorizontalActionMenuIcon(Boolean isLastHorizontalActionMenuIcon) {
        this.isLastHorizontalActionMenuIcon = isLastHorizontalActionMenuIcon;
    }

    public String getHorizontalActionMenuIcon() {
        return horizontalActionMenuIcon;
    }

    public void setHorizontalActionMenuIcon(String horizontalActionMenuIcon) {
        this.horizontalActionMenuIcon = horizontalActionMenuIcon;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToolbarImageUrl() {
        return toolbarImageUrl;
    }

    public void setToolbarImageUrl(String toolbarImageUrl) {
        this.toolbarImageUrl = toolbarImageUrl;
    }

    public UserDataPromptSetting getUserDataPromptSetting() {
        return userDataPromptSetting;
    }

    public void setUserDataPromptSetting(UserDataPromptSetting userDataPromptSetting) {
        this.userDataPromptSetting = userDataPromptSetting;
    }

    public boolean isShowMenuOnStartUp() {
        return showMenuOnStartUp;
    }

    public void setShowMenuOnStartUp(boolean showMenuOnStartUp) {
        this.showMenuOnStartUp = showMenuOnStartUp;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }
}
