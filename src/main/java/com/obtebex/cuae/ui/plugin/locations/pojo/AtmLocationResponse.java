package com.obtebex.cuae.ui.plugin.locations.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The ATM locator's answer: a list of wrapped ATMs.
 */
public class AtmLocationResponse {

    @SerializedName("atm_location_list")
    private List<AtmLocationList> atmLocationList;

    public List<AtmLocationList> getAtmLocationList() {
        return atmLocationList;
    }
}
