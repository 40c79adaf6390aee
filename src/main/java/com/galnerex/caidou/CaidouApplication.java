/*
 * Prepares process-wide services once at start: the settings store gets the application context,
 * ARouter is started and given its route groups by hand, and then Fresco and FileDownloader are
 * set up. It also installs the token handler that turns an expired session into a call on whatever
 * logout listener AppConfig holds at that moment.
 */
package com.galnerex.caidou;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galnerex.data.store.AppConfig;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Sets up what the screens need: the saved settings, ARouter with the app's routes, Fresco
 * (images) and FileDownloader.
 */
public class CaidouApplication extends Application {

    /** The route roots: this module's ("app", written by arouter-compiler) and ARouter's own. */
    private static final String[] ROUTE_ROOTS = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi"};

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because AppConfig reads SharedPreferences through this context, and the
        // token handler and every screen rely on it.
        AppConfig.getInstance().init(this);
        ARouter.init(this);
        // Runs after ARouter.init because it adds groups to the started ARouter instance.
        registerRoutes();
        Fresco.initialize(this);
        FileDownloader.setup(this);
        // a token that timed out on an H5 page ends the session the way a 401 answer does
        AppConfig.getInstance().setTokenHandler(() -> {
            // The listener is looked up when the handler runs, not when it is installed, so one
            // set later by a screen is still reached; with none set the call does nothing.
            if (AppConfig.getInstance().getOnLogoutListener() != null) {
                AppConfig.getInstance().getOnLogoutListener().onLogout();
            }
        });
    }

    /**
     * ARouter finds route groups by scanning the installed dex files; a host without them (the
     * JVM) gets them here, from the generated roots, and then ARouter finishes its start-up
     * (its interceptor service is one of those routes).
     */
    private void registerRoutes() {
        try {
            // Each root's loadInto fills this map from group name to group class; a group name
            // given by both roots keeps the later root's class.
            Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
            for (String root : ROUTE_ROOTS) {
                ((IRouteRoot) Class.forName(root).newInstance()).loadInto(groups);
            }
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.newInstance());
            }
            // afterInit is not public, so it is reached by reflection and invoked with a null
            // target as a static method.
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            // Any missing class or method stops start-up here, instead of leaving navigation half
            // set up.
            throw new IllegalStateException("route table missing", e);
        }
    }
}
