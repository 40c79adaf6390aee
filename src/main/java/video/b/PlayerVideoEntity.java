/*
 * Holds one video's address and player flags as public fields that callers read directly;
 * VideoChildView.setup, for example, takes controlsShown as the controls' starting visibility.
 */
package video.b;

/**
 * What a player view plays and its state; a fullscreen copy shares the same instance.
 */
public class PlayerVideoEntity {
    public String url;
    public boolean looping;
    public boolean controlsShown;
    /** True until the shared player has been prepared for this video. */
    public boolean needsPrepare = true;
    public boolean fullscreen;
}
