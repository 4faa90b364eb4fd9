// Stand-in for ijkplayer's example VideoViewListener (no registry serves it): told when the
// video surface of an IjkVideoView comes and goes.
package tv.danmaku.ijk.media.example.widget.media;

public interface VideoViewListener {
    void surfaceCreated();

    void surfaceDestroyed();
}
