/*
 * Adapts a view click into a call to MockExamAddressActivity.onBackClick, passing the activity
 * captured at creation and the clicked view.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.view.View;

final class MockExamAddressClickListener implements View.OnClickListener {
  private final MockExamAddressActivity activity;

  private MockExamAddressClickListener(MockExamAddressActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so instances come only from this factory.
   */
  public static View.OnClickListener create(MockExamAddressActivity activity) {
    return new MockExamAddressClickListener(activity);
  }

  @Override
  public void onClick(View v) {
    MockExamAddressActivity.onBackClick(activity, v);
  }
}
