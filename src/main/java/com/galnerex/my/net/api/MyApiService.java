/*
 * Declares the user-service endpoints as a Retrofit interface and exposes each one through a
 * public method that builds the call and passes it through the inherited transformation. api
 * builds a new Retrofit and proxy for every call from AppConfig.getUserUrl, so a base URL set
 * after this singleton exists is still used.
 */
package com.galnerex.my.net.api;

import com.galnerex.data.store.AppConfig;
import com.galnerex.my.entity.MobileCheckEntity;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The "me" module's calls on the user service (AppConfig's user URL); each answer comes back on
 * the main thread.
 */
public class MyApiService extends WrapperRetrofitManager {

    /**
     * The paths have no leading slash, so Retrofit resolves them below the user/ base: "my/avatar"
     * becomes the base URL plus "user/my/avatar".
     */
    interface Api {
        /**
         * Sends a multipart body built from the part map; the token travels in the access-token
         * query parameter, not in a header.
         */
        @Multipart
        @POST("my/avatar")
        Observable<BaseEntity<UpdateUserAvatarEntity>> uploadAvatar(@Query("access-token") String token,
                                                                     @PartMap Map<String, RequestBody> params);

        /**
         * Form-encoded, so each map entry becomes one field of the POST body.
         */
        @FormUrlEncoded
        @POST("my/feedback")
        Observable<BaseEntity<String>> sendFeedback(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("my/class")
        Observable<BaseEntity<ChangeClassEntity>> changeClass(@FieldMap Map<String, String> params);

        /**
         * The map entries become query parameters of the GET.
         */
        @GET("my/check-mobile")
        Observable<BaseEntity<MobileCheckEntity>> checkMobile(@QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST("my/code")
        Observable<BaseEntity<Integer>> sendVerificationCode(@FieldMap Map<String, String> params);

        /**
         * The caller supplies every header of this request through the map.
         */
        @GET("my/info")
        Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(@HeaderMap Map<String, String> headers);
    }

    /**
     * Created once when the class loads; it holds no state of its own.
     */
    private static final MyApiService INSTANCE = new MyApiService();

    public static MyApiService getInstance() {
        return INSTANCE;
    }

    private Api api() {
        return createRetrofit(AppConfig.getInstance().getUserUrl()).create(Api.class);
    }

    public Observable<BaseEntity<UpdateUserAvatarEntity>> uploadAvatar(String token, Map<String, RequestBody> params) {
        return transformation(api().uploadAvatar(token, params));
    }

    public Observable<BaseEntity<String>> sendFeedback(Map<String, String> params) {
        return transformation(api().sendFeedback(params));
    }

    public Observable<BaseEntity<ChangeClassEntity>> changeClass(Map<String, String> params) {
        return transformation(api().changeClass(params));
    }

    public Observable<BaseEntity<MobileCheckEntity>> checkMobile(Map<String, String> params) {
        return transformation(api().checkMobile(params));
    }

    public Observable<BaseEntity<Integer>> sendVerificationCode(Map<String, String> params) {
        return transformation(api().sendVerificationCode(params));
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(Map<String, String> headers) {
        return transformation(api().getUserInfo(headers));
    }
}
