package com.ixnevel.mockexam.ui.mockexam;

import android.content.DialogInterface;

/**
 * Holds an AnswerHomeActivity$2 instance and passes the dialog confirm click, with which, to its
 * handler.
 */
final class AnswerHomeDialogConfirmListener implements DialogInterface.OnClickListener {
  private final AnswerHomeActivity$2 activity;

  private AnswerHomeDialogConfirmListener(AnswerHomeActivity$2 activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(AnswerHomeActivity$2 activity) {
    return new AnswerHomeDialogConfirmListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AnswerHomeActivity$2.access$3200(activity, dialog, which);
  }
}
