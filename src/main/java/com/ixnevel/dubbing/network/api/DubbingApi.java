/*
 * Declares the Retrofit GET endpoints for user settings, system base info, recommended videos, one
 * video's details and dubbing records. Every method sends the entries of its map as query
 * parameters. Each returns an Observable of a BaseEntity whose body type is chosen per endpoint.
 */
package com.ixnevel.dubbing.network.api;

import io.reactivex.Observable;

import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root of the proxy's base
 * URL and drops any path segment that URL carries.
 */
public interface DubbingApi {
    /**
     * 获取用户信息设置
     */
    @GET("/student/info/getinfo")
    Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(@QueryMap Map<String, String> params);

    /**
     * 获取系统的base信息
     */
    @GET("/business/app/baseInfo")
    Observable<BaseEntity<List<SystemInfoEntity>>> getBaseInfo(@QueryMap Map<String, String> params);

    /**
     * 推荐的免费视频
     */
    @GET("/dubbing/video/recommend")
    Observable<BaseEntity<List<VideoEntity>>> getRecommendVideos(@QueryMap Map<String, String> params);

    /**
     * 一个视频的文件地址和配音台词（参数 videoKey）
     */
    @GET("/dubbing/video/info")
    Observable<BaseEntity<VideoEntity>> getVideoInfo(@QueryMap Map<String, String> params);

    /**
     * 配音记录
     */
    @GET("/dubbing/record/list")
    Observable<BaseEntity<List<VideoDubrecordEntity>>> getDubbingRecords(@QueryMap Map<String, String> params);

}
