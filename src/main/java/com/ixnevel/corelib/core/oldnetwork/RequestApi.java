package com.ixnevel.corelib.core.oldnetwork;

/**
 * The backend calls that RequestUtil sends.
 */
public interface RequestApi {
    // issue 3: login (names written in full here: each issue's block keeps to its own lines)
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/resetPassword")
    io.reactivex.Observable<com.ixnevel.corelib.entity.BaseEntity<Object>> resetPassword(
            @retrofit2.http.FieldMap java.util.Map<String, String> params);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/register")
    io.reactivex.Observable<com.ixnevel.corelib.entity.BaseEntity<Object>> register(
            @retrofit2.http.FieldMap java.util.Map<String, String> params);

    // issue 4: me
    @retrofit2.http.GET("user/my/info")
    io.reactivex.Observable<com.ixnevel.corelib.entity.BaseEntity<com.ixnevel.corelib.entity.data.UserInfoData>> getMyUserInfo(
            @retrofit2.http.Query("access-token") String token);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/my/password")
    io.reactivex.Observable<com.ixnevel.corelib.entity.BaseEntity<com.ixnevel.corelib.entity.data.UserInfoData>> modifyPasswordByOldPass(
            @retrofit2.http.Field("access-token") String token, @retrofit2.http.Field("account") String account,
            @retrofit2.http.Field("old_password") String oldPassword,
            @retrofit2.http.Field("new_password") String newPassword);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/my/bind-mobile")
    io.reactivex.Observable<com.ixnevel.corelib.entity.BaseEntity<com.ixnevel.corelib.entity.data.UserInfoData>> bindMobile(
            @retrofit2.http.Field("access-token") String token, @retrofit2.http.Field("mobile") String mobile,
            @retrofit2.http.Field("code") String code);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/my/name")
    io.reactivex.Observable<com.ixnevel.corelib.entity.BaseEntity<com.ixnevel.corelib.entity.data.UserInfoData>> modifyName(
            @retrofit2.http.Field("access-token") String token, @retrofit2.http.Field("user_id") String userId,
            @retrofit2.http.Field("truename") String name);

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("user/my/redeem")
    io.reactivex.Observable<com.ixnevel.corelib.entity.BaseEntity<com.ixnevel.corelib.entity.data.UserInfoData>> useRedeemCode(
            @retrofit2.http.Field("access-token") String token, @retrofit2.http.Field("code") String code);

    // issue 5: homework
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("homework/class/modify")
    io.reactivex.Observable<com.ixnevel.corelib.entity.BaseEntity<Object>> modifyClass(
            @retrofit2.http.Field("access-token") String token, @retrofit2.http.Field("user_id") String userId,
            @retrofit2.http.Field("class_number") String classNumber);

    // issue 6: dubbing
    /** A page of the dubbing videos; "0" in a filter means all. */
    @retrofit2.http.GET("dubbing/video/list")
    io.reactivex.Observable<com.ixnevel.corelib.entity.BaseEntity<com.ixnevel.corelib.entity.data.DubbingVideoListData>>
    getVideoIndexList(@retrofit2.http.Query("token") String token, @retrofit2.http.Query("type") String type,
                      @retrofit2.http.Query("level") String level, @retrofit2.http.Query("page") String page);
}
