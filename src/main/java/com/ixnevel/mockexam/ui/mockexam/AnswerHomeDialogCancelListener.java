package com.ixnevel.mockexam.ui.mockexam;

import android.content.DialogInterface;

/**
 * Holds an AnswerHomeActivity$2 instance and passes the dialog cancel click, with which, to its
 * handler.
 */
final class AnswerHomeDialogCancelListener implements DialogInterface.OnClickListener {
  private final AnswerHomeActivity$2 activity;

  private AnswerHomeDialogCancelListener(AnswerHomeActivity$2 activity) {
    this.activity = activity;
  }

  public static DialogInterface.OnClickListener create(AnswerHomeActivity$2 activity) {
    return new AnswerHomeDialogCancelListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AnswerHomeActivity$2.access$3000(activity, dialog, which);
  }
}
