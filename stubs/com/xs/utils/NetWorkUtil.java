/* Stand-in for the speech scoring SDK's network helper (not served by any registry):
 * isConnected answers from Android's ConnectivityManager. */
package com.xs.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {

    private static final NetWorkUtil instance = new NetWorkUtil();

    public static NetWorkUtil getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    public boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
