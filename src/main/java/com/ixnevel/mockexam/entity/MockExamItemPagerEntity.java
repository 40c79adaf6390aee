/*
 * Gson model of the paper page answer; only its list of papers is read.
 */
package com.ixnevel.mockexam.entity;

import com.google.gson.annotations.SerializedName;
import com.ixnevel.mockexam.entity.answer.AnswerPaperEntity;

import java.util.List;

/**
 * One page of the mock exam papers of a city.
 */
public class MockExamItemPagerEntity {
    @SerializedName("list")
    public List<AnswerPaperEntity> list;
}
