package com.obtebex.cuae.db.creditunion.config;

import com.obtebex.cuae.model.UserDataPromptSetting;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collection of values pertaining to overall app layout and behavior, other than
 * the customized UI elements.
 */
public class MobileAppSettingsEntity {

    private Long localId;
    private String appIcon; //url
    private String title;
    private String toolbarImageUrl;
    private UserDataPromptSetting userDataPromptSetting;
    private boolean showMenuOnStartUp;

    /**
     * Optional; stays null when the settings JSON has no value for it.
     */
    private String horizontalActionMenuIcon; //url

    private Boolean isLastHorizontalActionMenuIcon;

    /**
     * Empty instance filled in by setters. All fields start as null, or false for
     * showMenuOnStartUp.
     */
    public MobileAppSettingsEntity() {}

    /**
     * Parses the settings JSON, keyed by the MobileAppSettingsTable column names. The first five
     * keys are required: a missing key or a wrong-typed value throws JSONException and no entity
     * is built.
     */
    public MobileAppSettingsEntity(JSONObject settings) throws JSONException {
        setUserDataPromptSetting(UserDataPromptSetting.fromString(settings.getString(MobileAppSettingsTable.USER_DATA_PROMPT_SETTING)));
        setToolbarImageUrl(settings.getString(MobileAppSettingsTable.TOOLBAR_IMAGE_URL));
        setTitle(settings.getString(MobileAppSettingsTable.TITLE));
        setAppIcon(settings.getString(MobileAppSettingsTable.APP_ICON));
        setShowMenuOnStartUp(settings.getBoolean(MobileAppSettingsTable.SHOW_MENU_ON_STARTUP));

        // isNull is true for both an absent key and a JSON null, so these two fields are optional
        // and stay null in either case.
        if (!settings.isNull(MobileAppSettingsTable.HORIZONTAL_ACTION_MENU_ICON_URL)) {
            setHorizontalActionMenuIcon(settings.getString(MobileAppSettingsTable.HORIZONTAL_ACTION_MENU_ICON_URL));
        }
        if (!settings.isNull(MobileAppSettingsTable.IS_LAST_HORIZONTAL_ACTION_MENU_ICON)) {
            setLastHorizontalActionMenuIcon(settings.getBoolean(MobileAppSettingsTable.IS_LAST_HORIZONTAL_ACTION_MENU_ICON));
        }
    }

    /**
     * @return true if this is the last icon in the horizontal action menu
     */
    public Boolean isLastHorizontalActionMenuIcon() {
        // Null when the settings JSON gave no value, so unboxing this straight to boolean throws
        // NullPointerException.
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
}
