/*
 * Sends backend calls in the older style. Each public send method builds a RequestApi call and
 * hands it, with its RequestTypeEnum tag, to send, which subscribes it through
 * RetrofitRequestManager. Answers go to the single listener in mOnHttpCallBack, which is read only
 * when the answer arrives, so it must be set before the request completes; while it is null,
 * answers are dropped.
 */
package com.ixnevel.corelib.core.oldnetwork;

import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The older request style: one callback for all of a screen's requests, told which request
 * answered.
 */
public class RequestUtil extends WrapperRetrofitManager {

    public interface OnHttpCallBack<T> {
        /**
         * The listener is held raw, so T is unchecked: it must match the envelope data type of
         * every request the listener serves (DubbingVideoListData for VIDEO_INDEX_LIST, for
         * example), or the cast fails inside the listener.
         */
        void onSuccessful(RequestTypeEnum requestType, T result);

        /**
         * Carries only the message; the code, the network flag and the request type are dropped,
         * so a listener serving several requests cannot tell which one failed.
         */
        void onFaild(String message);
    }

    public OnHttpCallBack mOnHttpCallBack;

    public static RequestUtil newInstance() {
        return new RequestUtil();
    }

    private RequestApi api() {
        // The base URL is read from AppConfig on every call, so a changed base URL applies to the
        // next request.
        return createRetrofit(AppConfig.getInstance().getBaseUrl()).create(RequestApi.class);
    }

    @SuppressWarnings("unchecked")
    private <T> void send(final RequestTypeEnum type, Observable<BaseEntity<T>> call) {
        RetrofitRequestManager<T> manager = new RetrofitRequestManager<>(null);
        // The raw call goes through transformation before the manager subscribes to it; a doOnNext
        // added by the caller, as in sendUpdateUserInfoRequest, sits inside that chain.
        manager.setSourceObservable(transformation(call));
        manager.setObserverCallback(new ObserverCallback<T>() {
            @Override
            public void onSuccess(T data) {
                if (mOnHttpCallBack != null) {
                    mOnHttpCallBack.onSuccessful(type, data);
                }
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                if (mOnHttpCallBack != null) {
                    mOnHttpCallBack.onFaild(message);
                }
            }
        });
        manager.subscribe();
    }

    // login
    public void sendRetPasswordRequest(String token, String uid, String mobile, String code, String password,
                                       String rePassword, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("uid", uid);
        params.put("mobile", mobile);
        params.put("verifycode", code);
        params.put("password", password);
        params.put("repassword", rePassword);
        params.put("type", type);
        send(RequestTypeEnum.RET_PASSWORD, api().resetPassword(params));
    }

    public void sendRegisterRequest(String mobile, String password, String code) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("verifycode", code);
        send(RequestTypeEnum.REGISTER, api().register(params));
    }

    // me
    /** Asks for the pupil's profile again and keeps its name and VIP state in the saved session. */
    public void sendUpdateUserInfoRequest(String token) {
        // The session is updated in doOnNext, before the envelope reaches the listener, so a
        // listener that reads ClassInfoManager in onSuccessful already sees the new name and VIP
        // state.
        send(RequestTypeEnum.GET_USER_INFO, api().getMyUserInfo(token).doOnNext(entity -> {
            // Only a success envelope that carries data touches the session; any other code leaves
            // the saved name and VIP state as they were.
            if (entity.code == BaseEntity.CODE_OK && entity.data != null) {
                ClassInfoManager.getInstance().setTrueName(entity.data.getTruename());
                ClassInfoManager.getInstance().setVip(entity.data.isVip);
            }
        }));
    }

    public void sendModifyPasswordByOldPassRequest(String token, String account, String oldPassword, String newPassword) {
        send(RequestTypeEnum.MODIFY_PASSWORD, api().modifyPasswordByOldPass(token, account, oldPassword, newPassword));
    }

    public void sendCompareVerificationCodeToBangDingMobileRequest(String token, String mobile, String code) {
        send(RequestTypeEnum.BANGDING_MOBILE, api().bindMobile(token, mobile, code));
    }

    public void sendMdifyNameRequest(String token, String userId, String name) {
        send(RequestTypeEnum.MODIFY_NAME, api().modifyName(token, userId, name));
    }

    public void sendUseRedeemCodeRequest(String token, String code) {
        send(RequestTypeEnum.USEREDEEMCODE, api().useRedeemCode(token, code));
    }

    // homework
    /** Joins the pupil to the class with this number. */
    public void sendModifyClassRequest(String userId, String classNumber) {
        // Unlike the other senders, this one reads the token from AppConfig instead of taking it
        // as a parameter.
        send(RequestTypeEnum.MODIFY_CLASS, api().modifyClass(AppConfig.getInstance().getToken(), userId, classNumber));
    }

    // dubbing
    /** The dubbing videos: type (0 all, 1 free, 2 VIP only), level (0 all), page from 1. */
    public void sendVideoIndexList(String token, String type, String level, String page) {
        send(RequestTypeEnum.VIDEO_INDEX_LIST, api().getVideoIndexList(token, type, level, page));
    }
}
