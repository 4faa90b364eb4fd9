package com.ixretix.uevideo.listener;

/**
 * Told by ChatMessageService of each system broadcast message body.
 */
public interface UyiMessageListener {
	void messageCallback(String message);
}
