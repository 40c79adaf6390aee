/*
 * Gson model of the hand-in answer; both values stay strings.
 */
package com.ixnevel.mockexam.entity.testpager;

import com.google.gson.annotations.SerializedName;

/**
 * A handed-in paper: the result id of its report and the score.
 */
public class PublishEntity {
    @SerializedName("result_id")
    public String resultId;
    @SerializedName("score")
    public String score;
}
