/*
 * Holds one special offer as a Room row and as a Parcelable so it can be passed between Android
 * components. The JSON constructor fills every field. The Parcel constructor and writeToParcel
 * move the same fields in the same order. getImageUrl picks one of the four pictures from the
 * device's tablet flag and its current orientation. hasImageUrls uses that choice to tell whether
 * there is anything to show.
 */
package com.obtebex.cuae.db.creditunion.specials;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.obtebex.cuae.R;
import com.obtebex.cuae.util.SerializationUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * A special offer: a picture per device kind and orientation, the page it links to, and how long
 * it stays on screen. Any picture may be missing.
 */
@Entity(tableName = "specials")
public class SpecialEntity implements Parcelable {

    /**
     * Primary key; SpecialsDao orders by it.
     */
    @PrimaryKey
    private int cmsId;
    private String name;
    private String url;
    /**
     * A boxed Integer so it can hold null; the Parcel code writes it with writeValue to keep that
     * null.
     */
    private Integer displayInSeconds;
    /**
     * Stored as the enum constant; it comes from the JSON scale_type.
     */
    private ImageView.ScaleType scaleType;
    private String phonePortraitImageUrl;
    private String phoneLandscapeImageUrl;
    private String tabletPortraitImageUrl;
    private String tabletLandscapeImageUrl;

    public SpecialEntity() {
    }

    /**
     * scale_type is an ImageView.ScaleType in lower case, such as "fit_center".
     */
    @Ignore
    public SpecialEntity(JSONObject special) throws JSONException {
        setCmsId(special.getInt("cms_id"));
        setName(special.getString("name"));
        setUrl(SerializationUtil.optString(special, "url"));
        setDisplayInSeconds(special.getInt("display_in_seconds"));
        // Upper-cases with Locale.US so the result does not depend on the device language, which
        // could change letters such as i. Example: "fit_center" becomes "FIT_CENTER" and valueOf
        // gives FIT_CENTER. An unknown name makes valueOf throw IllegalArgumentException, which is
        // not a JSONException.
        setScaleType(ImageView.ScaleType.valueOf(special.getString("scale_type").toUpperCase(Locale.US)));
        setPhonePortraitImageUrl(SerializationUtil.optString(special, "phone_portrait_image_url"));
        setPhoneLandscapeImageUrl(SerializationUtil.optString(special, "phone_landscape_image_url"));
        setTabletPortraitImageUrl(SerializationUtil.optString(special, "tablet_portrait_image_url"));
        setTabletLandscapeImageUrl(SerializationUtil.optString(special, "tablet_landscape_image_url"));
    }

    @Ignore
    private SpecialEntity(Parcel in) {
        setCmsId(in.readInt());
        setName(in.readString());
        setUrl(in.readString());
        // readValue pairs with writeValue and can return null.
        setDisplayInSeconds((Integer) in.readValue(Integer.class.getClassLoader()));
        // Enums are Serializable, so the constant round-trips through the parcel.
        setScaleType((ImageView.ScaleType) in.readSerializable());
        setPhonePortraitImageUrl(in.readString());
        setPhoneLandscapeImageUrl(in.readString());
        setTabletPortraitImageUrl(in.readString());
        setTabletLandscapeImageUrl(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cmsId);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeValue(displayInSeconds);
        dest.writeSerializable(scaleType);
        dest.writeString(phonePortraitImageUrl);
        dest.writeString(phoneLandscapeImageUrl);
        dest.writeString(tabletPortraitImageUrl);
        dest.writeString(tabletLandscapeImageUrl);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<SpecialEntity> CREATOR = new Creator<SpecialEntity>() {
        @Override
        public SpecialEntity createFromParcel(Parcel in) {
            return new SpecialEntity(in);
        }

        @Override
        public SpecialEntity[] newArray(int size) {
            return new SpecialEntity[size];
        }
    };

    /**
     * The picture for this device kind (R.bool.is_tablet) in the current orientation, or null.
     */
    public String getImageUrl(Context context) {
        boolean tablet = context.getResources().getBoolean(R.bool.is_tablet);
        // Read on each call, so the result follows rotation without caching.
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (tablet) {
            return landscape ? tabletLandscapeImageUrl : tabletPortraitImageUrl;
        }
        return landscape ? phoneLandscapeImageUrl : phonePortraitImageUrl;
    }

    /**
     * Whether getImageUrl has a picture to show.
     */
    public boolean hasImageUrls(Context context) {
        // TextUtils.isEmpty is true for both null and "", so either means nothing to show in the
        // current orientation.
        return !TextUtils.isEmpty(getImageUrl(context));
    }

    public int getCmsId() {
        return cmsId;
    }

    public void setCmsId(int cmsId) {
        this.cmsId = cmsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getDisplayInSeconds() {
        return displayInSeconds;
    }

    public void setDisplayInSeconds(Integer displayInSeconds) {
        this.displayInSeconds = displayInSeconds;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public String getPhonePortraitImageUrl() {
        return phonePortraitImageUrl;
    }

    public void setPhonePortraitImageUrl(String phonePortraitImageUrl) {
        this.phonePortraitImageUrl = phonePortraitImageUrl;
    }

    public String getPhoneLandscapeImageUrl() {
        return phoneLandscapeImageUrl;
    }

    public void setPhoneLandscapeImageUrl(String phoneLandscapeImageUrl) {
        this.phoneLandscapeImageUrl = phoneLandscapeImageUrl;
    }

    public String getTabletPortraitImageUrl() {
        return tabletPortraitImageUrl;
    }

    public void setTabletPortraitImageUrl(String tabletPortraitImageUrl) {
        this.tabletPortraitImageUrl = tabletPortraitImageUrl;
    }

    public String getTabletLandscapeImageUrl() {
        return tabletLandscapeImageUrl;
    }

    public void setTabletLandscapeImageUrl(String tabletLandscapeImageUrl) {
        this.tabletLandscapeImageUrl = tabletLandscapeImageUrl;
    }
}
