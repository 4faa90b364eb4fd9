/*
 * Sends blocking HTTP requests through the shared client from CustomerHttpClient. syncConnect has
 * getRequest build a GET with a query string or a POST with a UTF-8 form body, runs it, and
 * returns the body text only on status 200. Every exception is printed and swallowed, so null
 * covers both failure and any other status. The static helpers abort one request or shut down the
 * shared client's connection manager.
 */
package com.ixretix.uevideo.http.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpConnectionUtil {
    public enum HttpMethod {
        GET,
        POST;
    }

    /**
     * No instance state exists, so getInstance simply returns a fresh object each time.
     */
    private HttpConnectionUtil() {
    }

    public static HttpConnectionUtil getInstance() {
        return new HttpConnectionUtil();
    }

    /**
     * On Android, a call from the main thread raises NetworkOnMainThreadException, which the
     * catch-all turns into a null result.
     */
    public String syncConnect(String url, Map<String, String> map,
                              HttpMethod method) {
        String strResult = null;
        BufferedReader reader = null;
        HttpResponse httpResponse = null;
        try {
            httpResponse = CustomerHttpClient.getHttpClient().
                    execute(getRequest(url, map, method));
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                // With no charset given, the reader decodes bytes with the platform default
                // charset.
                reader = new BufferedReader(new InputStreamReader(httpResponse
                        .getEntity().getContent()));
                String line = null;
                StringBuilder sb = new StringBuilder();
                // readLine drops line terminators, so a body "a\nb" comes back as "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                strResult = sb.toString();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ConnectionPoolTimeoutException e) {
        	e.printStackTrace();
        } catch (ConnectTimeoutException e) {
        	e.printStackTrace();
        } catch (SocketTimeoutException e) {
        	e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
            // An unread reply (any status but 200) would keep its pooled connection.
            if (httpResponse != null) {
                EntityUtils.consumeQuietly(httpResponse.getEntity());
            }
        }
        return strResult;
    }

    /**
     * Parameter order follows the map's key iteration order in both branches.
     */
    private HttpUriRequest getRequest(
            String url, Map<String, String> parameter, HttpMethod method) {
        if (method.equals(HttpMethod.POST)) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // A null map yields a POST with an empty form body.
            if (parameter != null) {
                Set<String> keys = parameter.keySet();
                for (String key : keys) {
                    params.add(new BasicNameValuePair(key, parameter.get(key)));
                }
            }

            UrlEncodedFormEntity entity;
            try {
                entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
                HttpPost request = new HttpPost(url);
                request.setEntity(entity);
                return request;
            } catch (UnsupportedEncodingException e) {
                // Wrapped as unchecked; syncConnect's catch-all reports it and returns null.
                throw new RuntimeException(e.getMessage(), e);
            }
        } else {
            if (url.indexOf("?") < 0) {
                url += ("?");
            }
            if (parameter != null) {
                Set<String> keys = parameter.keySet();
                for (String key : keys) {
                    url += "&" + key + "=" +
                            URLEncoder.encode(
                                    parameter.get(key));
                }
            }
            return new HttpGet(url);
        }
    }

    /**
     * Accepts null and leaves a request that is already aborted alone.
     */
    public static void abortRequest(HttpRequestBase mReq) {
        if (mReq != null && !mReq.isAborted()) {
            mReq.abort();
        }
    }

    /**
     * Stops the connection manager of the same client syncConnect uses.
     */
    public static void shutdown() {
        if (CustomerHttpClient.getHttpClient() != null) {
            CustomerHttpClient.getHttpClient().getConnectionManager().shutdown();
        }
    }
}
