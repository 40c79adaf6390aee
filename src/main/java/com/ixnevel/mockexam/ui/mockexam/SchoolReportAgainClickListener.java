/*
 * Carries the report activity together with the VIP flag and paper of the last load, and forwards
 * the again button's click to SchoolReportActivity.onAgainClick.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.view.View;

import com.ixnevel.mockexam.entity.answer.AnswerPaperEntity;

/**
 * Holds the report activity with the VIP flag and paper of the last load, and forwards again
 * clicks to its static handler.
 */
final class SchoolReportAgainClickListener implements View.OnClickListener {
  private final SchoolReportActivity activity;
  /**
   * Both values are fixed when the listener is made, so a later load needs a new listener to pass
   * new values.
   */
  private final int isVip;
  private final AnswerPaperEntity paper;

  private SchoolReportAgainClickListener(SchoolReportActivity activity, int isVip, AnswerPaperEntity paper) {
    this.activity = activity;
    this.isVip = isVip;
    this.paper = paper;
  }

  public static View.OnClickListener create(SchoolReportActivity activity, int isVip, AnswerPaperEntity paper) {
    return new SchoolReportAgainClickListener(activity, isVip, paper);
  }

  @Override
  public void onClick(View v) {
    // The clicked view is passed along with the stored values.
    SchoolReportActivity.onAgainClick(activity, isVip, paper, v);
  }
}
