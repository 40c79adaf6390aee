package com.ixnevel.corelib.core.oldnetwork;

import com.galnerex.data.store.AppConfig;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;

import io.reactivex.Observable;

/**
 * The older request style: one callback for all of a screen's requests, told which request
 * answered.
 */
public class RequestUtil extends WrapperRetrofitManager {

    public interface OnHttpCallBack<T> {
        void onSuccessful(RequestTypeEnum requestType, T result);

        void onFaild(String message);
    }

    public OnHttpCallBack mOnHttpCallBack;

    public static RequestUtil newInstance() {
        return new RequestUtil();
    }

    private RequestApi api() {
        return createRetrofit(AppConfig.getInstance().getBaseUrl()).create(RequestApi.class);
    }

    @SuppressWarnings("unchecked")
    private <T> void send(final RequestTypeEnum type, Observable<BaseEntity<T>> call) {
        RetrofitRequestManager<T> manager = new RetrofitRequestManager<>(null);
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

    // issue 3: login

    // issue 4: me

    // issue 5: homework

    // issue 6: dubbing
    /** The dubbing videos: type (0 all, 1 free, 2 VIP only), level (0 all), page from 1. */
    public void sendVideoIndexList(String token, String type, String level, String page) {
        send(RequestTypeEnum.VIDEO_INDEX_LIST, api().getVideoIndexList(token, type, level, page));
    }
}
