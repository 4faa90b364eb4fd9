package com.ixretix.uevideo.http.entity;

/**
 * A call to the WeChat open API; nothing sets its parameters, so the inherited map is empty.
 */
public class GetWXAccessTokenRq extends BaseRequest {

}
