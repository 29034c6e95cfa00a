package com.obtebex.cuae.ui.plugin.locations.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One element of the ATM locator's list, wrapping one ATM.
 */
public class AtmLocationList {

    @SerializedName("atm_location")
    private AtmLocation atmLocation;

    public AtmLocation getAtmLocation() {
        return atmLocation;
    }
}
