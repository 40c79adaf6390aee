/*
 * Shows the user's current class from ClassInfoManager, or an empty state when none is set, and
 * lets the user enter a class number in a ClassNumberDialog. The entered id goes to
 * MyApiService.changeClass together with the access token. On success, the returned class and
 * school fields are written back to ClassInfoManager, the view is refreshed, and two EventBus
 * messages are posted. Failures close the loading dialog and show the server message in a toast.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.PopupHelper;
import com.example.ui.widget.dialog.ClassNumberDialog;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.store.AppConfig;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.my.net.api.MyApiService;
import com.galnerex.my.res;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/my/activity_my_class")
public class MyClassActivity extends BaseActivity {
    private TextView className;
    private TextView classId;
    private TextView addClassButton;
    private TextView addClassTitle;
    private RelativeLayout addClassLayout;
    private RelativeLayout modifyClassLayout;
    private TextView modifyClassButton;
    private ClassInfoManager userData;


    private void setupTitleBar() {
        TitleBarHelper.setupTitle(this, "");
    }

    /**
     * The dialog is dismissed before validation, so an empty entry closes it and shows a toast
     * rather than keeping it open. The input is trimmed, so a value of only spaces counts as
     * empty.
     */
    private void onClassInputConfirm(ClassNumberDialog dialog, String targetValue) {
        dialog.dismiss();
        String targetRealValue = targetValue.trim();
        if (TextUtils.isEmpty(targetRealValue)) {
            ToastUtils.showShort(this, "班级编号不能空");
            return;
        }
        submitClassChange(AppConfig.getInstance().getAccessToken(), targetRealValue);
    }

    /**
     * Sends "access-token" and "class_id" as map values. The loading dialog shown here is closed
     * by either onChangeSuccess or onChangeFail.
     */
    private void submitClassChange(String accessToken, String targetClassId) {
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("access-token", accessToken);
        params.put("class_id", targetClassId);
        RetrofitRequestManager<ChangeClassEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MyApiService.getInstance().changeClass(params));
        manager.setObserverCallback(new ObserverCallback<ChangeClassEntity>() {
            @Override
            public void onSuccess(ChangeClassEntity entity) {
                onChangeSuccess(entity);
            }

            @Override
            public void onFailure(String code, String msgError, boolean isNetError) {
                onChangeFail(msgError);
            }
        });
        manager.subscribe();
    }

    private void onChangeSuccess(ChangeClassEntity entity) {
        DialogUtils.closeLoadingDialog();
        // Ids are stored as strings via String.valueOf, matching the string getters that
        // refreshClassView reads back.
        userData.setClassId(String.valueOf(entity.classId));
        userData.setClassName(entity.className);
        userData.setSchoolId(String.valueOf(entity.schoolId));
        userData.setSchoolName(entity.schoolName);
        // The refresh runs after the store is updated so the view shows the new class, and it runs
        // before the two events are posted.
        refreshClassView();
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000101));
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(20000101));
        ToastUtils.showShort(this, "修改班级成功");
    }

    private void onChangeFail(String msg) {
        DialogUtils.closeLoadingDialog();
        ToastUtils.showShort(this, msg);
    }


    /**
     * Re-reads the singleton on each call. An empty id or "0" shows the join layout. Any other id
     * shows the name and id in the modify layout; a null id also takes that branch, because the
     * null check fails first.
     */
    private void refreshClassView() {
        userData = ClassInfoManager.getInstance();
        String classIdStr = userData.getClassId();
        if (classIdStr != null && (TextUtils.isEmpty(classIdStr) || "0".equals(classIdStr))) {
            addClassLayout.setVisibility(View.VISIBLE);
            modifyClassLayout.setVisibility(View.GONE);
            addClassTitle.setText("还没有加入班级");
        } else {
            className.setText(userData.getClassName());
            classId.setText(userData.getClassId());
            modifyClassLayout.setVisibility(View.VISIBLE);
            addClassLayout.setVisibility(View.GONE);
        }
        // Listeners and button positions are reapplied on every refresh, and both buttons open the
        // same dialog.
        addClassButton.setOnClickListener(view -> showClassDialog());
        modifyClassButton.setOnClickListener(view -> showClassDialog());
        PopupHelper.getInstance().adjustPosition(MyClassActivity.this, addClassButton);
        PopupHelper.getInstance().adjustPosition(MyClassActivity.this, modifyClassButton);
        // The modify button is hidden on every refresh, whichever layout branch ran above.
        modifyClassButton.setVisibility(View.GONE);
    }

    /**
     * The positive button passes the typed text to onClassInputConfirm, while the negative button
     * only dismisses the dialog.
     */
    final void showClassDialog() {
        ClassNumberDialog.Builder builder = new ClassNumberDialog.Builder(this)
                .setNegativeButton("", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("", (dialog, which, value) -> onClassInputConfirm(dialog, value));
        ClassNumberDialog classDialog = builder.build();
        classDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res.layout.activity_add_class);
        addClassTitle = findViewById(res.id.text_add_class);
        addClassButton = findViewById(res.id.tv_addclass);
        addClassLayout = findViewById(res.id.rv_add_class);
        className = findViewById(res.id.class_name);
        classId = findViewById(res.id.class_id);
        modifyClassButton = findViewById(res.id.tv_modify_class);
        modifyClassLayout = findViewById(res.id.modify_class_line);
        setupTitleBar();
        // The views are looked up before refreshClassView, which dereferences all of them.
        refreshClassView();
    }

    @Override
    protected View initSkinView() {
        return modifyClassButton;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }
}
