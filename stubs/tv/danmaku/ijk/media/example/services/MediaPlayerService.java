// Stand-in for ijkplayer example's MediaPlayerService (no registry serves it): keeps the playing
// video holders (main and small-window) and the player alive while screens change.
package tv.danmaku.ijk.media.example.services;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaPlayerService {
    private static IMediaPlayer sMediaPlayer;
    private static IjkPlayerBaseVideo sIjkPlayerBaseVideo;
    private static IjkPlayerBaseVideo sIjkPlayerBaseSeparateVideo;

    public static void setMediaPlayer(IMediaPlayer mp) {
        sMediaPlayer = mp;
    }

    public static void setIjkPlayerBaseVideo(IjkPlayerBaseVideo video) {
        sIjkPlayerBaseVideo = video;
    }

    public static IjkPlayerBaseVideo getIjkPlayerBaseVideo() {
        return sIjkPlayerBaseVideo;
    }

    public static void setIjkPlayerBaseSeparateVideo(IjkPlayerBaseVideo video) {
        sIjkPlayerBaseSeparateVideo = video;
    }

    public static IjkPlayerBaseVideo getIjkPlayerBaseSeparateVideo() {
        return sIjkPlayerBaseSeparateVideo;
    }
}
