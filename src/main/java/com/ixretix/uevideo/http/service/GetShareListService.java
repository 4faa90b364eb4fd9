package com.ixretix.uevideo.http.service;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit call of getShareList.action; the reply body comes back as a string.
 */
public interface GetShareListService {
	@POST("getShareList.action")
	Call<String> requestBody(@Body RequestBody body);
}
