/*
 * DubbingFragment puts videoList into its VIP grid.
 */
package com.ixnevel.corelib.entity.data;

import java.util.List;

/**
 * One page of the dubbing video list.
 */
public class DubbingVideoListData {
    public List<DubbingVideoData> videoList;
}
