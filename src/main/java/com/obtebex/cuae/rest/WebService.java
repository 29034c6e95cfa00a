package com.obtebex.cuae.rest;

import com.obtebex.cuae.ui.plugin.locations.pojo.AtmLocationResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The ATM locator service.
 */
public interface WebService {

    /**
     * ATMs near the point; details asks for the full records, and an empty creditUnion means all.
     */
    @GET("atms")
    Call<AtmLocationResponse> getLocations(@Query("latitude") double latitude,
                                           @Query("longitude") double longitude,
                                           @Query("details") boolean details,
                                           @Query("credit_union") String creditUnion);
}
