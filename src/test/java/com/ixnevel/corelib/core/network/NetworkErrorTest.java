/*
 * Drives requests through RetrofitRequestManager to check how failures reach ObserverCallback. The
 * cases are a backend error reply, an unreachable server, and an expired session that also calls
 * the logout listener. Every callback appends one row to failures, and run waits only until some
 * row exists, so each test must take rows off in order.
 */
package com.ixnevel.corelib.core.network;

import com.galnerex.backend.Backend;
import com.galnerex.data.store.AppConfig;
import com.galnerex.network.api.AccountApi;
import com.galnerex.testing.TestApp;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.BaseEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {

    /** A call that needs the session, on the same network core as the app's services. */
    interface SessionService {
        @GET("user/session")
        Observable<BaseEntity<String>> session();
    }

    private Backend backend;
    /**
     * Rows are either {"success", data} or {code, message, isNetError}.
     */
    private final List<List<String>> failures = new ArrayList<>();

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
        // AppConfig is a shared singleton, so the listener is cleared to keep it out of later
        // tests.
        AppConfig.getInstance().setOnLogoutListener(null);
    }

    private <T> void run(Observable<BaseEntity<T>> call) {
        RetrofitRequestManager<T> manager = new RetrofitRequestManager<>(RuntimeEnvironment.getApplication());
        manager.setSourceObservable(call);
        manager.setObserverCallback(new ObserverCallback<T>() {
            @Override
            public void onSuccess(T data) {
                failures.add(List.of("success", String.valueOf(data)));
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                failures.add(List.of(code, message, String.valueOf(isNetError)));
            }
        });
        manager.subscribe();
        // Returns as soon as any row exists, so a row left over from an earlier call would end the
        // wait at once.
        TestApp.await(() -> !failures.isEmpty());
    }

    private static Map<String, String> sendCodeTo(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("type", "reg");
        return params;
    }

    @Test
    public void failedEnvelopeAndUnreachableBackendReachOnFailure() throws Exception {
        backend = TestApp.startBackend();
        backend.addAccount("13800000001", "oldpass", "Pupil");

        run(AccountApi.getInstance().sendCode(sendCodeTo("13800000001")));
        // remove empties the list so the next run waits for a new row; the already registered
        // mobile yields code 1002 as a reply, not a network error.
        assertEquals(List.of("1002", "手机号已经注册", "false"), failures.remove(0));

        backend.stop();
        // Cleared so the @After method does not stop it a second time.
        backend = null;
        run(AccountApi.getInstance().sendCode(sendCodeTo("13700000009")));
        // With nothing listening, the failure arrives with code -1 and isNetError true.
        assertEquals("-1", failures.get(0).get(0));
        assertEquals("true", failures.get(0).get(2));
    }

    @Test
    public void expiredSessionReachesLogoutListenerAndFailure() throws Exception {
        backend = TestApp.startBackend();
        backend.route("/user/session", request -> request.account().userId);
        List<String> logouts = new ArrayList<>();
        AppConfig.getInstance().setOnLogoutListener(() -> logouts.add("logout"));
        // The service is built on the same core the app's APIs use, so its error mapping and
        // logout handling apply.
        WrapperRetrofitManager core = new WrapperRetrofitManager();

        run(core.transformation(core.createRetrofit(AppConfig.getInstance().getBaseUrl())
                .create(SessionService.class).session()));

        // No session is saved in this test; a 401 must reach onFailure as a non-network error and
        // fire the listener exactly once.
        assertEquals(List.of("401", "false"), List.of(failures.get(0).get(0), failures.get(0).get(2)));
        assertEquals(List.of("logout"), logouts);
    }
}
