package com.ixnevel.corelib.core.oldnetwork;

/**
 * The backend calls that RequestUtil sends.
 */
public interface RequestApi {
    // issue 3: login

    // issue 4: me

    // issue 5: homework

    // issue 6: dubbing
    /** A page of the dubbing videos; "0" in a filter means all. */
    @retrofit2.http.GET("dubbing/video/list")
    io.reactivex.Observable<com.ixnevel.corelib.entity.BaseEntity<com.ixnevel.corelib.entity.data.DubbingVideoListData>>
    getVideoIndexList(@retrofit2.http.Query("token") String token, @retrofit2.http.Query("type") String type,
                      @retrofit2.http.Query("level") String level, @retrofit2.http.Query("page") String page);
}
