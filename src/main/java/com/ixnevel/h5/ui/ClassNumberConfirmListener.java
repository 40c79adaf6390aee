/*
 * Handles the confirm button of the class-number dialog: it closes the dialog, then either shows a
 * toast for an empty number or asks the fragment's RequestUtil to move the current user to the
 * entered class.
 */
package com.ixnevel.h5.ui;

import android.text.TextUtils;

import com.example.ui.widget.dialog.ClassNumberDialog;
import com.galnerex.data.store.AppConfig;
import com.ixnevel.corelib.utils.ToastUtils;

final class ClassNumberConfirmListener implements ClassNumberDialog.Builder.OnConfirmListener {

    private final HomeWorkFragment fragment;

    private ClassNumberConfirmListener(HomeWorkFragment fragment) {
        this.fragment = fragment;
    }

    public static ClassNumberDialog.Builder.OnConfirmListener create(HomeWorkFragment fragment) {
        return new ClassNumberConfirmListener(fragment);
    }

    @Override
    public void onConfirm(ClassNumberDialog dialog, int type, String text) {
        // The dialog closes before the check, so an empty entry leaves only the toast and the user
        // has to open the dialog again.
        dialog.dismiss();
        // The text is trimmed for both the check and the request, so input made only of spaces
        // counts as empty; text must not be null because trim is called on it.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtils.showShort(fragment.hostActivity, "班级编号不能空");
        } else {
            // Needs the fragment's requestUtil, which showContent creates; the reply comes back
            // through the fragment's onSuccessful or onFaild.
            fragment.requestUtil.sendModifyClassRequest(AppConfig.getInstance().getUserId(), text.trim());
        }
    }
}
