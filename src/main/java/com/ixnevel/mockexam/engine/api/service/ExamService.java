/*
 * Declares the Retrofit endpoints of the mock exam flow, each as an RxJava Observable that sends
 * nothing until it is subscribed. Most calls take a query or field map; the callers shown fill it
 * with access-token and the keys of that call. Answers come wrapped in BaseEntity, except
 * getRawString, which yields the body as plain text.
 */
package com.ixnevel.mockexam.engine.api.service;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.testpager.StartTestPagerEntity;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The mock exam calls, relative to the API base URL (getSystemInfo: the system API base URL).
 */
public interface ExamService {

    /**
     * Posts one question's answer as form fields into the record named by record_id. The entries
     * of maps are sent in the same form body as the named fields.
     */
    @FormUrlEncoded
    @POST("mockexam/answer/submit")
    Observable<BaseEntity<String>> submitAnswers(@Field("record_id") String recordId, @Field("question_id") String questionId,
                                                 @Field("answer") String answer, @Field("answer_status") String answerStatus,
                                                 @Field("answer_time") String answerTime,
                                                 @Field("question_directory_id") String questionDirectoryId,
                                                 @Field("exam_id") String examId, @FieldMap Map<String, String> maps);

    /**
     * Form-encoded like submitAnswers: record_id names the record to hand in, and maps carries the
     * remaining fields.
     */
    @FormUrlEncoded
    @POST("mockexam/publish")
    Observable<BaseEntity<PublishEntity>> publishPaper(@Field("record_id") String recordId, @FieldMap Map<String, String> maps);

    @GET("mockexam/user/info")
    Observable<BaseEntity<UserInfoSettingEntity>> getUserInfoSetting(@QueryMap Map<String, String> map);

    /**
     * The answer is a list of system info entries, not a single object.
     */
    @GET("mockexam/info")
    Observable<BaseEntity<List<SystemInfoEntity>>> getSystemInfo(@QueryMap Map<String, String> queryMap);

    /**
     * The address screen asks with the stored city_id and reads the areas with their cities from
     * dicCondition.area.
     */
    @GET("mockexam/screening")
    Observable<BaseEntity<ScreeningEntity>> getScreening(@QueryMap Map<String, String> queryMap);

    /**
     * The exam tab asks with city_id and page "1".
     */
    @GET("mockexam/papers")
    Observable<BaseEntity<MockExamItemPagerEntity>> getMockExamItemPager(@QueryMap Map<String, String> queryMap);

    /** The records of one paper. */
    @GET("mockexam/records")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getMockExamRecords(@QueryMap Map<String, String> queryMap);

    /** All the pupil's records, newest first. */
    @GET("mockexam/record/list")
    Observable<BaseEntity<List<MockExamRecordsEntity>>> getMockExamRecordList(@QueryMap Map<String, String> queryMap);

    /** The latest record of a paper (data null when there is none). */
    @GET("mockexam/record")
    Observable<BaseEntity<MockExamRecordsEntity>> getMockExamRecord(@QueryMap Map<String, String> queryMap);

    /**
     * Asked with paper_id; AnswerHomeActivity reads paper, category and isVip from the answer.
     */
    @GET("mockexam/answer/home")
    Observable<BaseEntity<AnswerHomeEntity>> getAnswerHome(@QueryMap Map<String, String> queryMap);

    /** The report of one result. */
    @GET("mockexam/answer/detail")
    Observable<BaseEntity<AnswerHomeEntity>> getAnswerHomeDetail(@QueryMap Map<String, String> queryMap);

    /** A paper's questions as the backend keeps them (JSON text). */
    @GET("mockexam/paper/content")
    Observable<String> getRawString(@QueryMap Map<String, String> queryMap);

    /**
     * Asked with paper_id, plus record_id to go on with an unfinished record; without record_id
     * the request carries no record.
     */
    @GET("mockexam/start")
    Observable<BaseEntity<StartTestPagerEntity>> startTestPager(@QueryMap Map<String, String> queryMap);
}
