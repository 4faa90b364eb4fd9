// Stand-in for ijkplayer example's IjkPlayerBaseVideo (no registry serves it): the base type of
// the video holders that MediaPlayerService keeps alive between screens.
package tv.danmaku.ijk.media.example.services;

public class IjkPlayerBaseVideo {
}
