package com.obtebex.cuae.model.vocab;

import com.obtebex.cuae.util.SerializationUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The remote deposit help screen's HTML.
 */
public class RDCHelpVocab {

    private String htmlText;

    public RDCHelpVocab() {
    }

    /**
     * html_text may be absent or JSON null; the text then stays null.
     */
    public RDCHelpVocab(JSONObject object) throws JSONException {
        setHTMLText(SerializationUtil.optString(object, "html_text"));
    }

    public String getHTMLText() {
        return htmlText;
    }

    public void setHTMLText(String htmlText) {
        this.htmlText = htmlText;
    }
}
