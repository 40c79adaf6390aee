/* Stand-in for the WeChat SDK's base request (not served by any registry; a_2 is the name the
 * app uses): what the api sends and the event handler may receive. */
package com.g.b.a.b;

public abstract class a_2 {
}
