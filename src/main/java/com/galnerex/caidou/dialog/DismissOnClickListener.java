/*
 * A single shared, stateless listener that only dismisses the clicked dialog, so getInstance can
 * hand the same object to any number of dialogs.
 */
package com.galnerex.caidou.dialog;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {

    private static final DismissOnClickListener instance = new DismissOnClickListener();

    private DismissOnClickListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
