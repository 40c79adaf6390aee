/*
 * Turns a click on the submit view into a call to submitNewPassword, which checks the length and
 * sends the request.
 */
package com.galnerex.login.ui.forget;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
  private final ResetPasswordActivity activity;

  private SubmitClickListener(ResetPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.submitNewPassword();
  }

  public static View.OnClickListener create(ResetPasswordActivity activity) {
    return new SubmitClickListener(activity);
  }
}
