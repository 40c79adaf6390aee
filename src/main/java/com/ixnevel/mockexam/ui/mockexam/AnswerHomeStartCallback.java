/*
 * Opens the answer page of a started paper, or shows the server's message when the start fails.
 */
package com.ixnevel.mockexam.ui.mockexam;

import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.entity.testpager.StartTestPagerEntity;

/**
 * Opens the answer page of a started paper, or shows why it could not start.
 */
final class AnswerHomeStartCallback implements ObserverCallback<StartTestPagerEntity> {
    private final AnswerHomeActivity activity;

    private AnswerHomeStartCallback(AnswerHomeActivity activity) {
        this.activity = activity;
    }

    public static ObserverCallback<StartTestPagerEntity> create(AnswerHomeActivity activity) {
        return new AnswerHomeStartCallback(activity);
    }

    @Override
    public void onSuccess(StartTestPagerEntity data) {
        // openTest builds the exam URL from data.url and routes to it.
        activity.openTest(data);
    }

    @Override
    public void onFailure(String code, String message, boolean isNetError) {
        // The home screen stays as it is, so the pupil can tap start again.
        ToastUtils.showShort(activity, message);
    }
}
