/* Stand-in for the WeChat SDK's event handler (not served by any registry; b_2 is the name the
 * app uses): receives requests from and responses of WeChat. */
package com.g.b.a.f;

public interface b_2 {
    void a(com.g.b.a.b.a_2 req);

    void a(com.g.b.a.b.b_2 resp);
}
