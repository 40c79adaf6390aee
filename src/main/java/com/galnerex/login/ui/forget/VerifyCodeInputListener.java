/*
 * Runs when the code widget reports a complete entry: it first stores the code in the activity's
 * verifyCode field, which the success path reads, then submits it for checking.
 */
package com.galnerex.login.ui.forget;

import com.example.ui.widget.ZFBPasswordView;

final class VerifyCodeInputListener implements ZFBPasswordView.OnInputListener {
  private final FindPasswordByMobileActivity activity;

  private VerifyCodeInputListener(FindPasswordByMobileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onInputComplete(String code) {
    activity.verifyCode = code;
    activity.submitVerifyCode(code);
  }

  public static ZFBPasswordView.OnInputListener create(FindPasswordByMobileActivity activity) {
    return new VerifyCodeInputListener(activity);
  }
}
