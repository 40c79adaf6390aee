/*
 * Subscribes once to a request Observable of BaseEntity envelopes and sorts each outcome onto an
 * ObserverCallback. A success code gives onSuccess with the data. Any other code or error gives
 * onFailure with a code string, a message and a network flag. Both the source and callback setters
 * must run before subscribe.
 */
package com.ixnevel.corelib.core.network;

import android.content.Context;

import com.galnerex.core.listener.OnLogoutListener;
import com.galnerex.data.store.AppConfig;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;

import java.io.IOException;

import io.reactivex.Observable;
import retrofit2.HttpException;

/**
 * Runs one request: unwraps the backend's envelope and hands its data, or the failure, to the
 * callback. An answer that says the session has expired also reaches AppConfig's logout listener.
 */
public class RetrofitRequestManager<T> {

    private final Context context;
    private Observable<BaseEntity<T>> source;
    private ObserverCallback<T> callback;

    public RetrofitRequestManager(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setSourceObservable(Observable<BaseEntity<T>> source) {
        this.source = source;
    }

    public void setObserverCallback(ObserverCallback<T> callback) {
        this.callback = callback;
    }

    public void subscribe() {
        // Throws NullPointerException if either setter was skipped.
        source.subscribe(this::onAnswer, this::onError);
    }

    private void onAnswer(BaseEntity<T> entity) {
        if (entity.code == BaseEntity.CODE_OK) {
            callback.onSuccess(entity.data);
            return;
        }
        // An expired session still gets onFailure, after the logout listener has run.
        if (entity.code == BaseEntity.CODE_SESSION_EXPIRED) {
            sessionExpired();
        }
        callback.onFailure(String.valueOf(entity.code), entity.message, false);
    }

    private void onError(Throwable error) {
        if (error instanceof HttpException) {
            int status = ((HttpException) error).code();
            // An HTTP status equal to the same session-expired constant also triggers logout.
            if (status == BaseEntity.CODE_SESSION_EXPIRED) {
                sessionExpired();
            }
            callback.onFailure(String.valueOf(status), error.getMessage(), false);
        } else {
            // -1 marks a failure with no HTTP status. The last argument is true only for an
            // IOException, such as a lost connection. An error with no message gives the text
            // "null".
            callback.onFailure("-1", String.valueOf(error.getMessage()), error instanceof IOException);
        }
    }

    private static void sessionExpired() {
        OnLogoutListener listener = AppConfig.getInstance().getOnLogoutListener();
        if (listener != null) {
            listener.onLogout();
        }
    }
}
