package com.ixnevel.mockexam.ui.mockexam;

import android.content.DialogInterface;

/**
 * Holds an AnswerHomeRecordCallback instance and passes the dialog confirm click, with which, to its
 * handler.
 */
final class AnswerHomeDialogConfirmListener implements DialogInterface.OnClickListener {
  private final AnswerHomeRecordCallback callback;

  private AnswerHomeDialogConfirmListener(AnswerHomeRecordCallback callback) {
    this.callback = callback;
  }

  public static DialogInterface.OnClickListener create(AnswerHomeRecordCallback callback) {
    return new AnswerHomeDialogConfirmListener(callback);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AnswerHomeRecordCallback.onContinueClick(callback, dialog, which);
  }
}
