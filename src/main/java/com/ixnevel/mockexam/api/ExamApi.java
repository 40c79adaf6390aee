/*
 * Exposes the mock exam network requests as RxJava Observables through a single shared instance.
 * Each public method builds a fresh ExamService from one of three Retrofit factories: the API base
 * URL, the system base URL, or the string-returning variant. It then passes the service's
 * Observable through transformation, which is inherited from WrapperRetrofitManager. Query maps
 * and extra parameter maps are passed through unchanged.
 */
package com.ixnevel.mockexam.api;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.mockexam.engine.api.service.ExamService;
import com.ixnevel.mockexam.entity.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.address.ScreeningEntity;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.testpager.StartTestPagerEntity;
import com.galnerex.data.store.AppConfig;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public class ExamApi extends WrapperRetrofitManager{

    /**
     * Holder idiom: the JVM initializes SingletonHolder only on the first call here, and class
     * initialization is thread-safe, so exactly one instance is created without locking.
     */
    public static ExamApi getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final ExamApi INSTANCE = new ExamApi();
    }

    /**
     * Calls createApiRetrofit on every request and creates the service proxy from it; this class
     * stores no service between calls.
     */
    private ExamService createService() {
        return createApiRetrofit().create(ExamService.class);
    }

    /**
     * Used only by getRawString; same base URL as createApiRetrofit but built through
     * createRetrofitForString.
     */
    private ExamService createStringService() {
        return createStringRetrofit().create(ExamService.class);
    }

    /**
     * The individual answer fields go to the service as separate arguments, and maps carries any
     * further parameters.
     */
    public Observable<BaseEntity<String>> submitAnswers(String recordId, String questionId, String answer, String answerStatus,
                                                 String answerTime, String questionDirectoryId, String examId, Map<String, String> maps) {
        return transformation(createService().submitAnswers(recordId, questionId, answer, answerStatus,
                answerTime, questionDirectoryId, examId, maps));
    }

    public Observable<BaseEntity<PublishEntity>> publishPaper(String recordID, Map<String, String> maps) {
        return transformation(createService().publishPaper(recordID, maps));
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfoSetting(Map<String, String> map) {
        return transformation(createService().getUserInfoSetting(map));
    }


    /**
     * Unlike the other requests, this one is built against the system base URL from
     * createSystemRetrofit, not the API base URL.
     */
    public Observable<BaseEntity<List<SystemInfoEntity>>> getSystemInfo(Map<String, String> queryMap) {
        return transformation(createSystemRetrofit().create(ExamService.class).getSystemInfo(queryMap));
    }

    /**
     * The base URL is read from AppConfig each time this runs, so every request uses whatever
     * value AppConfig returns at that moment.
     */
    protected Retrofit createApiRetrofit() {
        return createRetrofit(AppConfig.getInstance().getApiBaseUrl());
    }

    public Observable<BaseEntity<ScreeningEntity>> getScreening(Map<String,String> queryMap) {
        return transformation(createService().getScreening(queryMap));
    }

    /**
     * Same API base URL as createApiRetrofit, but built through createRetrofitForString.
     */
    protected Retrofit createStringRetrofit() {
        return createRetrofitForString(AppConfig.getInstance().getApiBaseUrl());
    }

    public Observable<BaseEntity<MockExamItemPagerEntity>> getMockExamItemPager(Map<String,String> queryMap) {
        return transformation(createService().getMockExamItemPager(queryMap));
    }

    /**
     * Used only by getSystemInfo.
     */
    protected Retrofit createSystemRetrofit() {
        return createRetrofit(AppConfig.getInstance().getSystemApiBaseUrl());
    }

    /**
     * 获取模考记录
     */
    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getMockExamRecords(Map<String, String> queryMap)
    {
        return transformation(createService().getMockExamRecords(queryMap));
    }

    /**
     * Returns a list of records, where getMockExamRecord below returns a single record for its
     * query.
     */
    public Observable<BaseEntity<List<MockExamRecordsEntity>>> getMockExamRecordList(Map<String, String> queryMap)
    {
        return transformation(createService().getMockExamRecordList(queryMap));
    }

    public Observable<BaseEntity<MockExamRecordsEntity>> getMockExamRecord(Map<String, String> queryMap){
      return transformation(createService().getMockExamRecord(queryMap));
    }

    /**
     * 获取模考报告基本信息
     */
    public Observable<BaseEntity<AnswerHomeEntity>> getAnswerHome(Map<String, String> queryMap)
    {
        return transformation(createService().getAnswerHome(queryMap));
    }

    public Observable<BaseEntity<AnswerHomeEntity>> getAnswerHomeDetail(Map<String, String> queryMap)
    {
        return  transformation(createService().getAnswerHomeDetail(queryMap));
    }

    /**
     * The only request whose result is a plain String rather than a BaseEntity wrapper, which is
     * why it uses the string service.
     */
    public Observable<String> getRawString(Map<String, String> queryMap)
    {
        return  transformation(createStringService().getRawString(queryMap));
    }

    public Observable<BaseEntity<StartTestPagerEntity>>  startTestPager(Map<String, String> queryMap){
        return transformation(createService().startTestPager(queryMap));
    }
}
