/*
 * Maps column types Room cannot store directly to text and back, for every entity in
 * CreditUnionDatabase through its @TypeConverters annotation. Each pair is symmetric, and the Uri
 * and enum converters pass null through unchanged.
 */
package com.obtebex.cuae.db.creditunion;

import android.net.Uri;
import android.widget.ImageView;

import androidx.room.TypeConverter;

import com.obtebex.cuae.model.LocationType;
import com.obtebex.cuae.model.UserDataPromptSetting;
import com.obtebex.cuae.model.enums.DisplayOn;
import com.obtebex.cuae.util.GsonUtils;

/**
 * Room column conversions: Uris and enums as text, string arrays as JSON text.
 */
public class Converters {

    @TypeConverter
    public static String fromUri(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    @TypeConverter
    public static Uri toUri(String uri) {
        return uri == null ? null : Uri.parse(uri);
    }

    /**
     * One writer serves every enum type; reading needs a separate method per enum, because valueOf
     * must know the concrete type.
     */
    @TypeConverter
    public static String fromEnum(Enum<?> value) {
        return value == null ? null : value.name();
    }

    @TypeConverter
    public static DisplayOn toDisplayOn(String name) {
        // valueOf throws IllegalArgumentException on a name with no matching constant, so renaming
        // a constant breaks rows already stored under the old name.
        return name == null ? null : DisplayOn.valueOf(name);
    }

    @TypeConverter
    public static LocationType toLocationType(String name) {
        return name == null ? null : LocationType.valueOf(name);
    }

    @TypeConverter
    public static UserDataPromptSetting toUserDataPromptSetting(String name) {
        return name == null ? null : UserDataPromptSetting.valueOf(name);
    }

    @TypeConverter
    public static ImageView.ScaleType toScaleType(String name) {
        return name == null ? null : ImageView.ScaleType.valueOf(name);
    }

    @TypeConverter
    public static String fromStrings(String[] values) {
        return GsonUtils.getGson().toJson(values);
    }

    @TypeConverter
    public static String[] toStrings(String json) {
        return GsonUtils.getGson().fromJson(json, String[].class);
    }
}
