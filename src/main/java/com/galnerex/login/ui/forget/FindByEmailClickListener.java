/*
 * Forwards each click on its view to the activity's onViewClicked, which decides what to do by
 * view id; instances come only from create.
 */
package com.galnerex.login.ui.forget;

import android.view.View;

final class FindByEmailClickListener implements View.OnClickListener {
  private final FindPasswordActivity activity;

  private FindByEmailClickListener(FindPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.onViewClicked(view);
  }

  public static View.OnClickListener create(FindPasswordActivity activity) {
    return new FindByEmailClickListener(activity);
  }
}
