package com.obtebex.cuae.model;

import java.util.Locale;

/**
 * How often the app asks the member for their name and e-mail address.
 */
public enum UserDataPromptSetting {
    NEVER, ONCE, ALWAYS;

    /**
     * "never", "once" or "always", in any case.
     */
    public static UserDataPromptSetting fromString(String value) {
        return valueOf(value.toUpperCase(Locale.US));
    }
}
