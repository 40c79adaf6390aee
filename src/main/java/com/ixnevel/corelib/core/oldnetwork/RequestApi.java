package com.ixnevel.corelib.core.oldnetwork;

/**
 * The backend calls that RequestUtil sends.
 */
public interface RequestApi {
    // issue 3: login

    // issue 4: me

    // issue 5: homework
    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("homework/class/modify")
    io.reactivex.Observable<com.ixnevel.corelib.entity.BaseEntity<Object>> modifyClass(
            @retrofit2.http.Field("access-token") String token, @retrofit2.http.Field("user_id") String userId,
            @retrofit2.http.Field("class_number") String classNumber);

    // issue 6: dubbing
}
