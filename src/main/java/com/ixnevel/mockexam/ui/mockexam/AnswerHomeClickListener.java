/*
 * Adapts a view click into a call to AnswerHomeActivity.onViewClick, passing the activity captured
 * at creation and the clicked view.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.view.View;

final class AnswerHomeClickListener implements View.OnClickListener {
  private final AnswerHomeActivity activity;

  private AnswerHomeClickListener(AnswerHomeActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so instances come only from this factory.
   */
  public static View.OnClickListener create(AnswerHomeActivity activity) {
    return new AnswerHomeClickListener(activity);
  }

  @Override
  public void onClick(View v) {
    AnswerHomeActivity.onViewClick(activity, v);
  }
}
