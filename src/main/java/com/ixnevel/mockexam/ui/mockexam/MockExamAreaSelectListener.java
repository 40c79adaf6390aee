/*
 * Bridges the area adapter's selection callback to MockExamAddressActivity.onCitySelected, passing
 * along the chosen MockExamAreaEntity unchanged with the activity captured at creation.
 */
package com.ixnevel.mockexam.ui.mockexam;

import com.ixnevel.mockexam.adapter.MockExamAreaAdapter;
import com.ixnevel.mockexam.entity.address.MockExamAreaEntity;

final class MockExamAreaSelectListener implements MockExamAreaAdapter.OnAreaSelectedListener {
  private final MockExamAddressActivity activity;

  private MockExamAreaSelectListener(MockExamAddressActivity activity) {
    this.activity = activity;
  }

  /**
   * The constructor is private, so this factory is the only way to get an instance.
   */
  public static MockExamAreaAdapter.OnAreaSelectedListener create(MockExamAddressActivity activity) {
    return new MockExamAreaSelectListener(activity);
  }

  @Override
  public void onAreaSelected(MockExamAreaEntity areaEntity) {
    MockExamAddressActivity.onCitySelected(activity, areaEntity);
  }
}
