package com.ixretix.uevideo.http.core;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * The one HttpClient that HttpConnectionUtil sends its requests through, with a shared connection
 * pool and 30-second timeouts. It speaks plain http only: the platform's own org.apache.http.conn.ssl
 * classes stand in the way of HttpClient's SSL socket factory.
 */
public class CustomerHttpClient {
	private static HttpClient mHttpClient;

	private CustomerHttpClient() {
	}

	public static synchronized HttpClient getHttpClient() {
		if (mHttpClient == null) {
			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
					.register("http", PlainConnectionSocketFactory.getSocketFactory())
					.build();
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager(registry);
			manager.setMaxTotal(20);
			manager.setDefaultMaxPerRoute(20);
			RequestConfig config = RequestConfig.custom()
					.setConnectionRequestTimeout(10000)
					.setConnectTimeout(30000)
					.setSocketTimeout(30000)
					.build();
			mHttpClient = HttpClientBuilder.create()
					.setConnectionManager(manager)
					.setDefaultRequestConfig(config)
					.build();
		}
		return mHttpClient;
	}
}
