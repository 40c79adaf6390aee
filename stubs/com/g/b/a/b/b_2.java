/* Stand-in for the WeChat SDK's base response (not served by any registry; b_2 is the name the
 * app uses): field a is the error code (0 success, -1 failure, -2 cancelled by the user) and a()
 * the type of request answered (5 for a payment). */
package com.g.b.a.b;

public class b_2 {

    public static final int TYPE_PAY = 5;

    /** Error code: 0 success, -1 failure, -2 cancelled. */
    public int a;

    private final int type;

    public b_2(int type) {
        this.type = type;
    }

    /** The type of request this answers (5: payment). */
    public int a() {
        return type;
    }
}
