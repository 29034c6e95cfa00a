package com.obtebex.cuae.model.vocab;

import java.util.Locale;

/**
 * Whether remote deposit asks for a beta code before login.
 */
public enum BetaStateEnum {
    ENABLED, DISABLED;

    /**
     * "enabled" or "disabled", in any case.
     */
    public static BetaStateEnum fromString(String value) {
        return valueOf(value.toUpperCase(Locale.US));
    }
}
