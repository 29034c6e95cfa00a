package com.obtebex.cuae.db.creditunion.forms;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.db.creditunion.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form: its texts, where its responses are posted, and its components as JSON text. id is the
 * server's id.
 */
@Entity(tableName = "forms")
public class FormEntity {

    /**
     * Null until inserted, then assigned by Room; distinct from id, which is the server's and has
     * no uniqueness constraint.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = Table._ID)
    private Integer internalId;

    private int id;
    @ColumnInfo(name = "icon_url")
    private String iconUrl;
    private String name;
    /**
     * The column is named post, matching the manifest key, while the field is postUrl.
     */
    @ColumnInfo(name = "post")
    private String postUrl;
    private String hint;
    @ColumnInfo(name = "components_json")
    private String componentsJson;
    @ColumnInfo(name = "disclosure_agreement_text")
    private String disclosureAgreementText;

    public FormEntity() {
    }

    @Ignore
    public FormEntity(JSONObject form) throws JSONException {
        // Required keys are id, name, post and components; any of them missing throws
        // JSONException. icon_url, hint and disclosure_agreement_text fall back to "" through
        // optString.
        setId(form.getInt("id"));
        setName(form.getString("name"));
        setIconUrl(form.optString("icon_url"));
        setPostUrl(form.getString("post"));
        setHint(form.optString("hint"));
        setDisclosureAgreementText(form.optString("disclosure_agreement_text"));
        // getJSONArray also throws when components is not an array; toString gives compact JSON,
        // so an empty array is stored as [].
        setComponentsJson(form.getJSONArray("components").toString());
    }

    public Integer getInternalId() {
        return internalId;
    }

    public void setInternalId(Integer internalId) {
        this.internalId = internalId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getComponentsJson() {
        return componentsJson;
    }

    public void setComponentsJson(String componentsJson) {
        this.componentsJson = componentsJson;
    }

    public String getDisclosureAgreementText() {
        return disclosureAgreementText;
    }

    public void setDisclosureAgreementText(String disclosureAgreementText) {
        this.disclosureAgreementText = disclosureAgreementText;
    }
}
