/*
 * Runnable that HomeWorkFragment.enterToDetailsPage posts to the UI thread; it turns the address
 * from the page into an exam address with H5UrlBuilder.buildExamUrl and navigates there through
 * ModuleRouter.
 */
package com.ixnevel.h5.ui;

import com.galnerex.router.ModuleRouter;
import com.galnerex.router.callback.RouteCallback;
import com.ixnevel.h5.util.H5UrlBuilder;

final class OpenModuleTask implements Runnable {

    private final HomeWorkFragment fragment;
    private final String url;

    private OpenModuleTask(HomeWorkFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    public static Runnable create(HomeWorkFragment fragment, String url) {
        return new OpenModuleTask(fragment, url);
    }

    @Override
    public void run() {
        // The activity is read when the task runs, not when it is posted, and the empty
        // RouteCallback adds no handling for a missing route.
        ModuleRouter.getInstance().navigate(
                fragment.getActivity(),
                H5UrlBuilder.buildExamUrl(url),
                new RouteCallback() {
                }
        );
    }
}
