package com.allatix.wallpaper

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiBuilder {
    companion object {
        /**
         * The wallpaper API's address, a setting: the system property wallpaper.api.url, or the
         * API on this machine when it is unset. Paths in the data are relative to it.
         */
        private val baseUrl: String
            get() = System.getProperty("wallpaper.api.url", "http://localhost:8089/")

        /**
         * Reads the address again on every call, so a changed wallpaper.api.url takes effect at
         * the next build. Retrofit rejects a base address that does not end in "/".
         */
        fun build(): ApiInterface {
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface::class.java)
        }

        /**
         * Turns a path from the data into a full URL; an empty path gives "".
         */
        fun getResUrl(path: String?): String {
            return if (path.isNullOrEmpty()) "" else baseUrl + path
        }
    }
}
