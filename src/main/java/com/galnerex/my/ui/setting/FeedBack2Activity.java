/*
 * Collects feedback text, requires at least five characters after trimming, and posts it as the
 * "content" field through MyApiService while a loading dialog is shown. Success closes the dialog,
 * shows a toast and finishes the screen. Failure only closes the dialog, leaving the typed text in
 * place for another try.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.titleBar.TitleBarHelper;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.data.store.ClassInfoManager;
import com.galnerex.my.net.api.MyApiService;
import com.galnerex.my.res;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能简述:意见反馈2页面
 */
@Route(path = "/my/activity_feed_back")
public class FeedBack2Activity extends BaseActivity {
    private ClassInfoManager userData;
    EditText contentEdit;
    private TextView sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(res.layout.activity_feed_back2);

        userData = ClassInfoManager.getInstance();

        TitleBarHelper.setupTitle(this, "");
        contentEdit = findViewById(res.id.content_edittext);
        sendButton = findViewById(res.id.tv_send);
        sendButton.setOnClickListener(view -> onSendClick());
    }

    private void onSendClick() {
        String content = contentEdit.getText().toString().trim();
        // Length is measured on the trimmed text, so "  abcd  " counts as four characters and is
        // rejected with a toast.
        if (content.length() >= 5) {
            submitFeedback(content);
        } else {
            ToastUtils.showShort(this, "内容不能少于5个字");
        }
    }

    /**
     * The loading dialog opened here is closed on both callback paths. The request starts only
     * when subscribe is called, after the source and callback are set.
     */
    final void submitFeedback(String content) {
        DialogUtils.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        RetrofitRequestManager<String> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MyApiService.getInstance().sendFeedback(params));
        manager.setObserverCallback(new ObserverCallback<String>() {
            @Override
            public void onSuccess(String entity) {
                onReplySuccess(entity);
            }

            @Override
            public void onFailure(String code, String msgError, boolean isNetError) {
                // msgError is not shown, and the page stays open with its content.
                DialogUtils.closeLoadingDialog();
            }
        });
        manager.subscribe();
    }

    private void onReplySuccess(String entity){
        DialogUtils.closeLoadingDialog();
        ToastUtils.showShort(this, "反馈发送成功");
        finish();
    }

    @Override
    protected View initSkinView() {
        return sendButton;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }
}
