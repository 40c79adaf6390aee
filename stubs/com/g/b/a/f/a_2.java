/* Stand-in for the WeChat SDK's api (not served by any registry; a_2 is the name the app uses):
 * WeChat is not installed here unless a test says otherwise with setAppInstalled, and nothing is
 * sent without it. a(appId) registers, a() is "installed", b() is "supports the api",
 * a(request) sends; WeChat answers a sent payment by starting the app's WXPayEntryActivity with a
 * response (cancelled, -2, unless a test set the next code with setNextPayCode), which
 * handleIntent hands to the event handler. */
package com.g.b.a.f;

import android.content.Context;
import android.content.Intent;

public class a_2 {

    private static final String EXTRA_TYPE = "wx_answer_type";
    private static final String EXTRA_CODE = "wx_answer_code";

    private static boolean appInstalled;
    private static Integer nextPayCode;

    private final Context context;
    private String registeredAppId;

    a_2(Context context) {
        this.context = context;
    }

    /** For tests only: the error code WeChat answers the next payment with (once), e.g. 0. */
    public static synchronized void setNextPayCode(int code) {
        nextPayCode = code;
    }

    private static synchronized int takePayCode() {
        int code = nextPayCode == null ? -2 : nextPayCode;
        nextPayCode = null;
        return code;
    }

    /** For tests only: whether the api finds WeChat installed (false by default). */
    public static synchronized void setAppInstalled(boolean installed) {
        appInstalled = installed;
    }

    private static synchronized boolean installed() {
        return appInstalled;
    }

    /** Registers the app id; false when WeChat is not installed. */
    public boolean a(String appId) {
        if (!installed() || appId == null || appId.length() == 0) {
            return false;
        }
        registeredAppId = appId;
        return true;
    }

    /** Whether WeChat is installed. */
    public boolean a() {
        return installed();
    }

    /** Whether the installed WeChat supports this api (false when not installed). */
    public boolean b() {
        return installed();
    }

    /**
     * Sends a request to WeChat: false when WeChat is not installed, the app was not registered,
     * or a payment request lacks a field; true when it would have been handed over.
     */
    public boolean a(com.g.b.a.b.a_2 request) {
        if (!installed() || request == null || registeredAppId == null) {
            return false;
        }
        if (request instanceof com.g.b.a.e.a_2) {
            com.g.b.a.e.a_2 pay = (com.g.b.a.e.a_2) request;
            if (!pay.isComplete() || !registeredAppId.equals(pay.c)) {
                return false;
            }
            // Here the answer comes at once, with the set code and no user action; the WeChat SDK
            // only opens WeChat, which answers after the user is done.
            Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                    .putExtra(EXTRA_TYPE, com.g.b.a.b.b_2.TYPE_PAY).putExtra(EXTRA_CODE, takePayCode());
            context.startActivity(answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // Requests of other kinds are accepted here but go nowhere.
        return true;
    }

    /** Hands the response that WeChat put in the intent to the handler; false when it holds none. */
    public boolean handleIntent(Intent intent, b_2 handler) {
        if (intent == null || !intent.hasExtra(EXTRA_CODE)) {
            return false;
        }
        com.g.b.a.b.b_2 response = new com.g.b.a.b.b_2(intent.getIntExtra(EXTRA_TYPE, 0));
        response.a = intent.getIntExtra(EXTRA_CODE, 0);
        handler.a(response);
        return true;
    }
}
