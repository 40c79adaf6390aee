/*
 * Exposes the dubbing server calls as Observables. Each public method builds a DubbingApi proxy
 * from a Retrofit obtained for a configured URL, then passes the call through the inherited
 * transformation step. Most calls use the user URL from AppConfig, while system info uses the base
 * URL. A single shared instance is created lazily through the holder class.
 */
package com.ixnevel.dubbing.network;

import io.reactivex.Observable;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.dubbing.network.api.DubbingApi;
import com.galnerex.data.store.AppConfig;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

public class DubbingNetworkManager extends WrapperRetrofitManager {

    /**
     * The JVM initialises InstanceHolder on first access, so the instance is built once, on the
     * first getInstance call.
     */
    public static DubbingNetworkManager getInstance() {
        return DubbingNetworkManager.InstanceHolder.INSTANCE;
    }

    /**
     * The URL is read from AppConfig on every call, so a changed user URL applies to the next
     * request without rebuilding the manager.
     */
    private Retrofit getUserRetrofit() {
        return createRetrofit(AppConfig.getInstance().getUserUrl());
    }

    /**
     * A proxy is requested for each call, so it always targets whatever user URL is current at
     * that moment.
     */
    private DubbingApi createApi() {
        return getUserRetrofit().create(DubbingApi.class);
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfoSetting(Map<String, String> params) {
        return transformation(createApi().getUserInfo(params));
    }

    public Observable<BaseEntity<List<SystemInfoEntity>>> getSystemInfo(Map<String, String> params) {
        // Unlike the other calls, this one goes through getBaseRetrofit, so the request targets
        // the base URL rather than the user URL.
        return transformation(getBaseRetrofit().create(DubbingApi.class).getBaseInfo(params));
    }

    public Observable<BaseEntity<List<VideoEntity>>> getRecommendVideos(Map<String, String> params) {
        return transformation(createApi().getRecommendVideos(params));
    }

    public Observable<BaseEntity<VideoEntity>> getVideoInfo(Map<String, String> params) {
        return transformation(createApi().getVideoInfo(params));
    }

    public Observable<BaseEntity<List<VideoDubrecordEntity>>> getDubbingRecords(Map<String, String> params) {
        return transformation(createApi().getDubbingRecords(params));
    }

    /**
     * Protected, so a subclass can point system-info requests at a different Retrofit.
     */
    protected Retrofit getBaseRetrofit() {
        return createRetrofit(AppConfig.getInstance().getBaseUrl());
    }

    private static class InstanceHolder {
        private static final DubbingNetworkManager INSTANCE = new DubbingNetworkManager();
    }

}
