/*
 * Gson model of the start answer; openTest passes url to the exam URL builder.
 */
package com.ixnevel.mockexam.entity.testpager;

import com.google.gson.annotations.SerializedName;

/**
 * The answer record a paper is answered in, and the page it is answered on.
 */
public class StartTestPagerEntity {
    /**
     * The record that the answers of this start belong to.
     */
    @SerializedName("record_id")
    public String recordId;
    @SerializedName("url")
    public String url;
}
