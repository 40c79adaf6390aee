/*
 * Handles a tap on the timer view by requesting a new verification code and then starting a fresh
 * countdown on the same activity.
 */
package com.galnerex.login.ui.forget;

import android.view.View;

final class ResendCodeClickListener implements View.OnClickListener {
  private final FindPasswordByMobileActivity activity;

  private ResendCodeClickListener(FindPasswordByMobileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.sendVerifyCode();
    activity.startCountDown();
  }

  public static View.OnClickListener create(FindPasswordByMobileActivity activity) {
    return new ResendCodeClickListener(activity);
  }
}
