/*
 * Adapts a view click into a call to AnswerHomeActivity.onBackClick, passing the activity captured
 * at creation and the clicked view.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.view.View;

final class AnswerHomeBackClickListener implements View.OnClickListener {
  private final AnswerHomeActivity activity;

  private AnswerHomeBackClickListener(AnswerHomeActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to get an instance.
   */
  public static View.OnClickListener create(AnswerHomeActivity activity) {
    return new AnswerHomeBackClickListener(activity);
  }

  @Override
  public void onClick(View v) {
    AnswerHomeActivity.onBackClick(activity, v);
  }
}
