/*
 * Wraps the account endpoints as RxJava Observables. Each public method builds a fresh Retrofit
 * service against AppConfig's current user URL and sends the caller's parameter map as query or
 * form fields. Every call then goes through transformation, so it runs on an io thread and answers
 * on the main thread. Several public names are pairs that send the same request. The class is a
 * lazy singleton reached through getInstance.
 */
package com.galnerex.network.api;

import com.galnerex.data.store.AppConfig;
import com.galnerex.entity.ApiResult;
import com.galnerex.entity.LoginResult;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The account calls of the login, find-password and register screens, on AppConfig's user URL.
 */
public class AccountApi extends WrapperRetrofitManager {

    /**
     * These are relative paths, resolved against the base URL from service(); Retrofit requires
     * that base to end with a slash.
     */
    interface Service {
        /** data: status 1 when the mobile has an account; code 0 when it is free to register. */
        @GET("checkMobile")
        Observable<BaseEntity<ApiResult>> checkMobile(@QueryMap Map<String, String> params);

        /** Sends a code to the mobile (type "getpass" or "reg"). */
        @FormUrlEncoded
        @POST("sendCode")
        Observable<BaseEntity<Integer>> sendCode(@FieldMap Map<String, String> params);

        /** data: the account's uid and token (empty for a mobile with no account). */
        @FormUrlEncoded
        @POST("checkCode")
        Observable<BaseEntity<String[]>> checkCode(@FieldMap Map<String, String> params);

        /** data: the account's token and profile, for its mobile and password. */
        @FormUrlEncoded
        @POST("login")
        Observable<BaseEntity<LoginResult>> login(@FieldMap Map<String, String> params);
    }

    public static AccountApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private Service service() {
        // The URL is looked up on every call, so a changed user URL in AppConfig takes effect on
        // the next request. Each call builds a new Retrofit and service proxy.
        return createRetrofit(AppConfig.getInstance().getUserUrl()).create(Service.class);
    }

    /**
     * Sends exactly the same checkMobile request as checkMobile below.
     */
    public Observable<BaseEntity<ApiResult>> checkMobileRegistered(Map<String, String> params) {
        return transformation(service().checkMobile(params));
    }

    public Observable<BaseEntity<ApiResult>> checkMobile(Map<String, String> params) {
        return transformation(service().checkMobile(params));
    }

    /**
     * Identical to sendCode below; both post sendCode with the given fields.
     */
    public Observable<BaseEntity<Integer>> requestVerifyCode(Map<String, String> params) {
        return transformation(service().sendCode(params));
    }

    public Observable<BaseEntity<Integer>> sendCode(Map<String, String> params) {
        return transformation(service().sendCode(params));
    }

    /**
     * checkVerifyCode and verifyCode both post the same checkCode request.
     */
    public Observable<BaseEntity<String[]>> checkVerifyCode(Map<String, String> params) {
        return transformation(service().checkCode(params));
    }

    public Observable<BaseEntity<String[]>> verifyCode(Map<String, String> params) {
        return transformation(service().checkCode(params));
    }

    public Observable<BaseEntity<LoginResult>> login(Map<String, String> params) {
        return transformation(service().login(params));
    }

    /**
     * INSTANCE is built once, when getInstance first touches this holder class, under the JVM's
     * class-initialization lock.
     */
    private static class InstanceHolder {
        private static final AccountApi INSTANCE = new AccountApi();
    }
}
