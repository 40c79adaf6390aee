/* Stand-in for the WeChat SDK's api factory (not served by any registry; d_2 is the name the app
 * uses): a(context, appId, checkSignature) creates the api. */
package com.g.b.a.f;

import android.content.Context;

public class d_2 {

    public static a_2 a(Context context, String appId, boolean checkSignature) {
        // appId and checkSignature are ignored here, unlike the WeChat SDK, which keeps both.
        return new a_2(context);
    }
}
