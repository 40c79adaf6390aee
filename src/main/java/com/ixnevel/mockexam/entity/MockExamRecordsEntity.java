/*
 * Gson model of one answer record, filled from the JSON keys named in SerializedName.
 */
package com.ixnevel.mockexam.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One answer record of a paper: id is the result id of its report; status 1 is finished, 0 is
 * still being answered.
 */
public class MockExamRecordsEntity {
    @SerializedName("id")
    public String id;
    @SerializedName("paper_id")
    public String paperId;
    @SerializedName("aname")
    public String aname;
    /**
     * Kept as text and shown only for finished records.
     */
    @SerializedName("my_score")
    public String myScore;
    /**
     * Gson leaves a primitive int at 0 when the key is absent, and 0 reads as unfinished.
     */
    @SerializedName("status")
    public int status;
}
