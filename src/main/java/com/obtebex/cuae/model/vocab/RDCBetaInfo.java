/*
 * Holds the remote deposit beta state, the beta code and optional HTML and login-failure text. It
 * is built from JSON, from a state alone, or empty for callers that set the fields afterwards.
 */
package com.obtebex.cuae.model.vocab;

import org.json.JSONException;
import org.json.JSONObject;

public class RDCBetaInfo {

    public static final String TAG = RDCBetaInfo.class.getSimpleName();

    private String html;

    private String failureMessage;

    private String code;

    private BetaStateEnum state;

    public RDCBetaInfo() {
    }

    /**
     * Leaves the code, the HTML and the failure message null.
     */
    public RDCBetaInfo(BetaStateEnum stateEnum) {
        setState(stateEnum);
    }

    /**
     * enabled and beta_code are required and throw JSONException when absent; beta_html and
     * login_failure_message are optional and stay null when missing or JSON null.
     */
    public RDCBetaInfo(JSONObject object) throws JSONException {
        setState(BetaStateEnum.fromString(object.getString("enabled")));
        setCode(object.getString("beta_code"));

        if (!object.isNull("beta_html")) {
            setHtml(object.getString("beta_html"));
        }

        if (!object.isNull("login_failure_message")) {
            setFailureMessage(object.getString("login_failure_message"));
        }
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public void setFailureMessage(String failureMessage) {
        this.failureMessage = failureMessage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BetaStateEnum getState() {
        return state;
    }

    public void setState(BetaStateEnum state) {
        this.state = state;
    }
}
