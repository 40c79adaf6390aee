/*
 * Provides static helpers for activities. The login-expired confirm dialog either just closes or
 * logs out and finishes the activity, through the listener classes in this package. Other helpers
 * start an activity with optional extras, with or without finishing the current one, or show a
 * one-button tip dialog. isAppInForeground checks whether a given activity is on top and the app's
 * process is not in the background.
 */
package com.galnerex.caidou.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.example.ui.widget.dialog.ConfirmDialog;
import com.example.ui.widget.dialog.TipDialog;
import com.ixnevel.corelib.core.base.BaseActivity;

import java.util.List;

public class ActivityUtils  {
    /**
     * 显示登录失效的对话框
     * @param activity 上下文
     */
    public static void showLoginExpired(Activity activity){
        // Cancel uses the shared dismiss-only listener. OK dismisses the dialog, then logs out and
        // finishes the given activity.
        new ConfirmDialog.Builder(activity)
                .setMessage("登录失效请重新登录")
                .setNegativeButton("取消", DismissOnClickListener.getInstance())
                .setPositiveButton("确定", LogoutOnClickListener.create(activity))
                .create()
                .show();
    }

    public static void startActivity(Activity activity, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public static void showDialog(Activity activity, String title, String msg, String positiveText) {
        new TipDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveText(positiveText)
                .setPositiveButton("好哒", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Both checks must pass. The class name of the most recent task's top activity must contain
     * cls, which is a substring match, so "a.b.HomeActivity" also matches "a.b.HomeActivityX".
     * Then the process whose name equals the package name must not be at background importance.
     */
    public static boolean isAppInForeground(Activity activity, String cls) {
        ActivityManager am = (ActivityManager) activity
                .getSystemService(Context.ACTIVITY_SERVICE);
        // get the info from the currently running task
        List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(
                1);
        // Because at most one task is requested, index 0 is the most recent task.
        if (task.get(0).topActivity.getClassName().contains(cls)) {
            List<ActivityManager.RunningAppProcessInfo> appProcess = am
                    .getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcess) {
                if (appProcessInfo.processName
                        .equals(activity.getPackageName())) {
                    // 400 为后台进程的重要性级别
                    return appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }
            }
        }
        // This is reached when a different activity is on top or no process has the package name.
        return false;
    }

    public static void logoutAndFinish(Activity activity) {
        ((BaseActivity) activity).logoutUser();
        activity.finish();
    }

    public static void startActivityAndFinish(Activity activity, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(activity, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The new activity is started before this one finishes.
        activity.startActivity(intent);
        activity.finish();
    }
}
