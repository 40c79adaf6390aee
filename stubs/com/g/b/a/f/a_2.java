/* Stand-in for the WeChat SDK's api (not served by any registry; a_2 is the name the app uses):
 * WeChat is not installed here unless a test says otherwise with setAppInstalled, and nothing is
 * sent without it. a(appId) registers, a() is "installed", b() is "supports the api",
 * a(request) sends. */
package com.g.b.a.f;

public class a_2 {

    private static boolean appInstalled;

    private String registeredAppId;

    a_2() {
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
            return pay.isComplete() && registeredAppId.equals(pay.c);
        }
        return true;
    }
}
