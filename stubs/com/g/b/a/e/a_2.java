/* Stand-in for the WeChat SDK's payment request (not served by any registry; a_2 is the name the
 * app uses): c appId, d partnerId, e prepayId, f nonceStr, g timeStamp, h package, i sign. */
package com.g.b.a.e;

public class a_2 extends com.g.b.a.b.a_2 {
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;

    /** True when every field the payment needs is filled. */
    public boolean isComplete() {
        return filled(c) && filled(d) && filled(e) && filled(f) && filled(g) && filled(h) && filled(i);
    }

    private static boolean filled(String s) {
        return s != null && s.length() > 0;
    }
}
