package com.obtebex.cuae.model.enums;

import java.util.Locale;

/**
 * The devices a plugin is shown on.
 */
public enum DisplayOn {
    PHONE, TABLET, BOTH;

    /**
     * "phone", "tablet" or "both", in any case.
     */
    public static DisplayOn fromString(String value) {
        return valueOf(value.toUpperCase(Locale.US));
    }
}
