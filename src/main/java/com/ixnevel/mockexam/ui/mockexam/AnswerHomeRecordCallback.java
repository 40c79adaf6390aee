/*
 * Handles the answer to the latest-record lookup. A record with status 0 opens a dialog: the
 * negative button starts anew, the positive one continues the record. Anything else, including no
 * record at all, starts a new test directly.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.entity.MockExamRecordsEntity;

/**
 * The answer to AnswerHomeActivity's look-up of the paper's latest record: an unfinished one is
 * offered by a dialog (cancel starts anew, confirm goes on with it); otherwise the paper starts.
 */
final class AnswerHomeRecordCallback implements ObserverCallback<MockExamRecordsEntity> {

    private final AnswerHomeActivity activity;
    /**
     * Kept from onSuccess so that onContinueClick can pass its id after the dialog closes.
     */
    private MockExamRecordsEntity record;

    AnswerHomeRecordCallback(AnswerHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MockExamRecordsEntity data) {
        record = data;
        // A null record, meaning none exists yet, or a status other than 0 skips the dialog and
        // starts a new record.
        if (data != null && data.status == 0) {
            new AlertDialog.Builder(activity)
                    .setMessage("你有未完成的作答记录，是否继续作答？")
                    .setNegativeButton("重新开始", AnswerHomeDialogCancelListener.create(this))
                    .setPositiveButton("继续作答", AnswerHomeDialogConfirmListener.create(this))
                    .show();
        } else {
            activity.startTest(null);
        }
    }

    @Override
    public void onFailure(String code, String message, boolean isNetError) {
        // Shows the server's message; no test starts.
        ToastUtils.showShort(activity, message);
    }

    static void onRestartClick(AnswerHomeRecordCallback callback, DialogInterface dialog, int which) {
        callback.activity.startTest(null);
    }

    static void onContinueClick(AnswerHomeRecordCallback callback, DialogInterface dialog, int which) {
        // Reachable only from the dialog, which is shown only when record is non-null.
        callback.activity.startTest(callback.record.id);
    }
}
