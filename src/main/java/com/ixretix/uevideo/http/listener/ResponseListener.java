package com.ixretix.uevideo.http.listener;

import com.ixretix.uevideo.http.entity.BaseEntity;

/**
 * Callback of the HttpRequest calls: success is false when the request failed (no network, a
 * dead server or a cancelled call), and then entity is null and msg holds the failure text.
 */
public interface ResponseListener {
	void responseCallback(boolean success, BaseEntity entity, String msg);
}
