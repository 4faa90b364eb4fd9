package com.ixretix.uevideo.dynamic.mentions.edit;

/**
 * A user mentioned in a post: shown as "@name" in the text, sent by id.
 */
public class User {

    private final String userId;
    private final String userName;

    public User(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    /** The text that stands for the user in the post: "@name". */
    public CharSequence charSequence() {
        return "@" + userName;
    }
}
