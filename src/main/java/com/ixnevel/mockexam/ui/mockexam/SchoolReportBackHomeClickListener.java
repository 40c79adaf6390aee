/*
 * Carries the report activity and forwards back-home clicks to
 * SchoolReportActivity.onBackHomeClick.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.view.View;

/**
 * Holds the report activity and forwards back-home clicks to its static handler.
 */
final class SchoolReportBackHomeClickListener implements View.OnClickListener {
  private final SchoolReportActivity activity;

  private SchoolReportBackHomeClickListener(SchoolReportActivity activity) {
    this.activity = activity;
  }

  public static View.OnClickListener create(SchoolReportActivity activity) {
    return new SchoolReportBackHomeClickListener(activity);
  }

  @Override
  public void onClick(View v) {
    // The clicked view goes along as the handler's second argument.
    SchoolReportActivity.onBackHomeClick(activity, v);
  }
}
