/*
 * Plain holder; all three fields are kept as the strings the backend sends.
 */
package com.ixnevel.corelib.entity.dub;

/**
 * A past dubbing: the video's title, when it was handed in and its average score.
 */
public class VideoDubrecordEntity {
    public String title;
    public String created;
    public String average;
}
