/*
 * Holds two process-wide player listeners, a fullscreen one and a standard one, as weak
 * references, so registering a view here never keeps it alive; the player view swaps the two when
 * entering and leaving fullscreen.
 */
package video.controller;

import fm.c.PlayerListener;

import java.lang.ref.WeakReference;

public class VideoPlayerListenerManager
{
    private static WeakReference<PlayerListener> sFullscreenListener;
    private static WeakReference<PlayerListener> sStandardListener;

    /**
     * Returns null when the slot was never set, was cleared by passing null, or its listener has
     * been garbage-collected.
     */
    public static PlayerListener getFullscreenListener()
    {
        return sFullscreenListener == null ? null : sFullscreenListener.get();
    }

    public static PlayerListener getStandardListener()
    {
        return sStandardListener == null ? null : sStandardListener.get();
    }

    public static void setFullscreenListener(PlayerListener 	listener)
    {
        if (listener == null)
            sFullscreenListener = null;
        else
            sFullscreenListener = new WeakReference<PlayerListener>(listener);
    }

    public static void setStandardListener(PlayerListener listener)
    {
        if (listener == null)
            sStandardListener = null;
        else
            sStandardListener = new WeakReference<PlayerListener>(listener);
    }
}
