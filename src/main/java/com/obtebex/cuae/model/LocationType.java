package com.obtebex.cuae.model;

import java.util.Locale;

public enum LocationType {
    BRANCH, ATM, SHARED_BRANCH;

    /**
     * "branch", "atm" or "shared_branch", in any case.
     */
    public static LocationType fromString(String value) {
        return valueOf(value.toUpperCase(Locale.US));
    }
}
