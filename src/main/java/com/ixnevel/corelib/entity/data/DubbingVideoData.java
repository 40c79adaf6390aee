/*
 * One list item: videoKey identifies the video to DubbingInfoActivity, and free decides whether a
 * pupil who is not a VIP member may open it.
 */
package com.ixnevel.corelib.entity.data;

/**
 * A video of the dubbing list.
 */
public class DubbingVideoData {
    public String videoKey;
    public String title;
    /** Milliseconds, as a number in a string. */
    public String duration;
    public String imgpath;
    /** 1: free; otherwise for VIP members only. */
    public int free;
    /** 1: the pupil has dubbed it. */
    public int doneMark;
}
