package com.allatix.wallpaper;

import com.allatix.wallpaper.responses.PhotoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The wallpaper API. getCalendarData answers with the categories when the version asked for is
 * not the current one, and without data when it is.
 */
public interface ApiInterface {
    /**
     * Resolved against the base address, so the call goes to base + "data?version=…".
     */
    @GET("data")
    Call<PhotoResponse> getCalendarData(@Query("version") String version);
}
