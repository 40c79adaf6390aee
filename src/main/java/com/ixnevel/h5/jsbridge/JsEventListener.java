/*
 * Defines the callbacks that JsBridge calls on each registered implementation when page script
 * invokes the bridge method of the same name. JsBridge passes the arguments on in the order it
 * receives them.
 */
package com.ixnevel.h5.jsbridge;

public interface JsEventListener {
    void startRecord(String json);
    void stopRecord();
    void pauseRecord();
    void cancelRecord();
    void aliPayAction(String json);
    void newPlayRecord(String json);
    void wxPayActio(String json);
    void isRamFull();
    void isWifi();
    void tokenTimeOut();
    void clickHomepageBack();
    void clearRam();
    void isDownLoad(String json);
    void downloadUrls(String json);
    void homeToExamDetails(String paperId, String resultId);
    void homeToExam(String paperId, String resultId, String maxDoNum);
    void enterToDetailsPage(String paperId, int state);
    void payMoneyFromNative(String msg);
    void backToWorkListPage(String msg);

}
