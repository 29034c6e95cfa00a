package com.obtebex.cuae.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The settings menu's data from the platform: the feedback address and how many languages exist.
 */
public class MenuSettings {

    public static final String TAG = MenuSettings.class.getSimpleName();

    private String feedbackEmail;
    private int languageCount;

    public MenuSettings(JSONObject object) throws JSONException {
        feedbackEmail = object.isNull("feedback_email") ? null : object.getString("feedback_email");
        languageCount = object.optInt("language_count");
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public int getLanguageCount() {
        return languageCount;
    }
}
