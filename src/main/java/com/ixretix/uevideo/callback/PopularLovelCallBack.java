package com.ixretix.uevideo.callback;

/**
 * Told what the popular-love (balloon) logic did: a balloon sent, a level change, an automatic
 * send or a message to show.
 */
public interface PopularLovelCallBack {
    void sendPopularLoveMessage(String count);

    void updateExperienceLevel(int level, String info);

    void updateDLevel(String level);

    void automaticSendPlove(String count, float x, float y);

    void popUpWindow(String text);
}
