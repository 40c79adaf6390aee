package com.ixnevel.mockexam.ui.mockexam;

import android.content.DialogInterface;

/**
 * Holds an AnswerHomeRecordCallback instance and passes the dialog cancel click, with which, to its
 * handler.
 */
final class AnswerHomeDialogCancelListener implements DialogInterface.OnClickListener {
  private final AnswerHomeRecordCallback callback;

  private AnswerHomeDialogCancelListener(AnswerHomeRecordCallback callback) {
    this.callback = callback;
  }

  public static DialogInterface.OnClickListener create(AnswerHomeRecordCallback callback) {
    return new AnswerHomeDialogCancelListener(callback);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AnswerHomeRecordCallback.onRestartClick(callback, dialog, which);
  }
}
