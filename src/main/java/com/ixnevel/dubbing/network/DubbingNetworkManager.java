package com.ixnevel.dubbing.network;

import c.a.e_2;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.dubbing.network.api.DubbingApi;
import com.galnerex.data.store.AppConfig;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * Two request hosts are used: the user-setting call goes to AppConfig's user URL and the
 * system-info call goes to its base URL.
 */
public class DubbingNetworkManager extends WrapperRetrofitManager {

    /**
     * Holder idiom: the instance is created on the first call, and JVM class initialisation makes
     * that creation happen only once.
     */
    public static DubbingNetworkManager getInstance() {
        return DubbingNetworkManager.InstanceHolder.INSTANCE;
    }

    /**
     * Reads the user URL from AppConfig on every call rather than storing it.
     */
    private Retrofit getUserRetrofit() {
        return createRetrofit(AppConfig.getInstance().getUserUrl());
    }

    private DubbingApi createApi() {
        return getUserRetrofit().create(DubbingApi.class);
    }

    public e_2<BaseEntity<UserInfoSettingEntity>> getUserInfoSetting(Map<String, String> params) {
        return transformation(createApi().getUserInfo(params));
    }

    public e_2<BaseEntity<List<SystemInfoEntity>>> getSystemInfo(Map<String, String> params) {
        // Both calls are declared on DubbingApi, so the Retrofit chosen here decides the host;
        // system info must use the base URL.
        return transformation(getBaseRetrofit().create(DubbingApi.class).getBaseInfo(params));
    }

    protected Retrofit getBaseRetrofit() {
        return createRetrofit(AppConfig.getInstance().getBaseUrl());
    }

    private static class InstanceHolder {
        private static final DubbingNetworkManager INSTANCE = new DubbingNetworkManager();
    }

}
