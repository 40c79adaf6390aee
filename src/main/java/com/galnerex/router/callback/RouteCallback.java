/*
 * Gives ARouter's NavigationCallback empty defaults, so a subclass overrides just the outcomes it
 * handles. Being abstract, it is only used through such a subclass.
 */
package com.galnerex.router.callback;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * A navigation callback whose callers override only what they need (mostly onLost).
 */
public abstract class RouteCallback implements NavigationCallback {

    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public void onArrival(Postcard postcard) {
    }

    @Override
    public void onInterrupt(Postcard postcard) {
    }
}
