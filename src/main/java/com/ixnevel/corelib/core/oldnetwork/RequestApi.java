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

    // issue 5: homework

    // issue 6: dubbing
}
