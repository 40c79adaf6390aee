/*
 * Adapts a dialog button click into a call to AnswerHomeActivity.onVipDialogConfirm, passing the
 * captured activity along with the dialog and the clicked button's which value.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.DialogInterface;

final class AnswerHomeDialogListener implements DialogInterface.OnClickListener {
  private final AnswerHomeActivity activity;

  private AnswerHomeDialogListener(AnswerHomeActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to get an instance.
   */
  public static DialogInterface.OnClickListener create(AnswerHomeActivity activity) {
    return new AnswerHomeDialogListener(activity);
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AnswerHomeActivity.onVipDialogConfirm(activity, dialog, which);
  }
}
