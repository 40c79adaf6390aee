/*
 * Declares the backend calls for Retrofit. Each method's annotation gives the path, relative to
 * the base URL that RequestUtil passes to createRetrofit, and its parameters become form fields or
 * query parameters. Every call answers with a BaseEntity envelope whose data type is the method's
 * type argument. RequestUtil picks the call, wraps its Observable and forwards the answer under a
 * RequestTypeEnum value.
 */
package com.ixnevel.corelib.core.oldnetwork;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.data.UserInfoData;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend calls that RequestUtil sends.
 */
public interface RequestApi {
    // login
    @FormUrlEncoded
    @POST("user/resetPassword")
    Observable<BaseEntity<Object>> resetPassword(
            @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/register")
    Observable<BaseEntity<Object>> register(
            @FieldMap Map<String, String> params);

    // me
    @GET("user/my/info")
    Observable<BaseEntity<UserInfoData>> getMyUserInfo(
            @Query("access-token") String token);

    /**
     * The POST calls send the session token as the form field access-token, while getMyUserInfo
     * sends it as a query parameter and the video list sends it as token.
     */
    @FormUrlEncoded
    @POST("user/my/password")
    Observable<BaseEntity<UserInfoData>> modifyPasswordByOldPass(
            @Field("access-token") String token, @Field("account") String account,
            @Field("old_password") String oldPassword,
            @Field("new_password") String newPassword);

    @FormUrlEncoded
    @POST("user/my/bind-mobile")
    Observable<BaseEntity<UserInfoData>> bindMobile(
            @Field("access-token") String token, @Field("mobile") String mobile,
            @Field("code") String code);

    @FormUrlEncoded
    @POST("user/my/name")
    Observable<BaseEntity<UserInfoData>> modifyName(
            @Field("access-token") String token, @Field("user_id") String userId,
            @Field("truename") String name);

    @FormUrlEncoded
    @POST("user/my/redeem")
    Observable<BaseEntity<UserInfoData>> useRedeemCode(
            @Field("access-token") String token, @Field("code") String code);

    // homework
    @FormUrlEncoded
    @POST("homework/class/modify")
    Observable<BaseEntity<Object>> modifyClass(
            @Field("access-token") String token, @Field("user_id") String userId,
            @Field("class_number") String classNumber);

    // dubbing
    /** A page of the dubbing videos; "0" in a filter means all. */
    @GET("dubbing/video/list")
    Observable<BaseEntity<DubbingVideoListData>>
    getVideoIndexList(@Query("token") String token, @Query("type") String type,
                      @Query("level") String level, @Query("page") String page);
}
