/*
 * Plain holder: videoUrl and audioUrl address the video and its audio, and duration stays a
 * string.
 */
package com.ixnevel.corelib.entity.dub;

/**
 * A dubbing video with its files: the video, its original audio and the line to dub.
 */
public class VideoEntity {
    public String videoKey;
    public String title;
    /** Milliseconds, as a number in a string. */
    public String duration;
    public String imgpath;
    public String videoUrl;
    public String audioUrl;
    public String content;
}
