package com.ixretix.uevideo.http.service;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit call of getAgSociatyInfo.action; the reply body comes back as a string.
 */
public interface GetAgSociatyInfoService {
	@POST("getAgSociatyInfo.action")
	Call<String> requestBody(@Body RequestBody body);
}
