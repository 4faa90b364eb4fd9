package com.ixretix.uevideo.http.service;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Retrofit call of createSociaty.action; the reply body comes back as a string.
 */
public interface CreateSociatyService {
	@Multipart
	@POST("createSociaty.action")
	Call<String> uploadHead(@PartMap Map<String, RequestBody> params);
}
