package com.ixretix.uevideo.http.entity;

/**
 * The "key" object of the guild info reply; nothing reads its fields.
 */
public class GetAgSociatyInfoKey {

}
