package com.ixnevel.dubbing.network.api;

import c.a.e_2;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Paths start with "/", so Retrofit resolves them from the host root and drops any path segment in
 * the configured base URL.
 */
public interface DubbingApi {
    /**
     * 获取用户信息设置
     */
    @GET("/student/info/getinfo")
    e_2<BaseEntity<UserInfoSettingEntity>> getUserInfo(@QueryMap Map<String, String> params);

    /**
     * 获取系统的base信息
     */
    @GET("/business/app/baseInfo")
    e_2<BaseEntity<List<SystemInfoEntity>>> getBaseInfo(@QueryMap Map<String, String> params);

}
