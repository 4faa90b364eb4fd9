package com.ixretix.uevideo.callback;

/**
 * Told which action was picked for a member of the room's audience.
 */
public interface ChatroomAudienceCallBack {
    void sendgift2themCallBack(String friendNickName);

    void tichuChatroomCallBack(String friendNickName);

    void banchatCallBack(String friendNickName, String type);

    void attationCallBack(String friendId);

    void audiencePrivateChat(String friendNickName);

    void checkUserInfo(String friendId);
}
