/*
 * Carries the report activity and the VIP flag of the last load, and forwards detail clicks to
 * SchoolReportActivity.onOpenInfoClick.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.view.View;

/**
 * Holds the report activity with the VIP flag of the last load, and forwards detail clicks to its
 * static handler.
 */
final class SchoolReportOpenInfoClickListener implements View.OnClickListener {
  private final SchoolReportActivity activity;
  /**
   * Fixed at creation; a reload needs a new listener to pass a changed flag.
   */
  private final int isVip;

  private SchoolReportOpenInfoClickListener(SchoolReportActivity activity, int isVip) {
    this.activity = activity;
    this.isVip = isVip;
  }

  public static View.OnClickListener create(SchoolReportActivity activity, int isVip) {
    return new SchoolReportOpenInfoClickListener(activity, isVip);
  }

  @Override
  public void onClick(View v) {
    SchoolReportActivity.onOpenInfoClick(activity, isVip, v);
  }
}
