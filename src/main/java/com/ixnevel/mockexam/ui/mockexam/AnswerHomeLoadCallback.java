/*
 * Passes the paper home's loaded data, or the fact that it failed, back to AnswerHomeActivity.
 */
package com.ixnevel.mockexam.ui.mockexam;

import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;

/**
 * Hands the paper home's answer, or its failure, to the activity.
 */
final class AnswerHomeLoadCallback implements ObserverCallback<AnswerHomeEntity> {
    private final AnswerHomeActivity activity;

    private AnswerHomeLoadCallback(AnswerHomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the interface type, so callers only see the observer callback.
     */
    public static ObserverCallback<AnswerHomeEntity> create(AnswerHomeActivity activity) {
        return new AnswerHomeLoadCallback(activity);
    }

    @Override
    public void onSuccess(AnswerHomeEntity data) {
        // onHomeLoaded stores the data for the start tap and fills the screen.
        activity.onHomeLoaded(data);
    }

    @Override
    public void onFailure(String code, String message, boolean isNetError) {
        // The code, message and network flag are dropped, so every failure shows the same error
        // state.
        activity.onHomeFailed();
    }
}
