/*
 * Runs DownloadManager against a test backend under Robolectric and records every callback in a
 * Recorder. The tests then check each file's completion, the single error, the final batch list
 * and the bytes written to disk. setUp starts the backend and binds FileDownloader's service
 * inside the process so downloads can run. await advances the main looper until the asynchronous
 * callbacks have arrived, and tearDown stops the backend after each test.
 */
package com.galnerex.caidou.download;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.galnerex.backend.Backend;
import com.galnerex.testing.TestApp;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /** Keeps what the manager reports. */
    static class Recorder implements DownloadManager.DownloadCallback {
        /**
         * Holds file names in the order they complete; the test sorts them before comparing, so it
         * does not depend on that order.
         */
        final List<String> completed = new ArrayList<>();
        /**
         * errors and errorEntities are filled together, so errors.get(i) belongs to
         * errorEntities.get(i).
         */
        final List<Integer> errors = new ArrayList<>();
        final List<FileDownloadEntity> errorEntities = new ArrayList<>();
        /**
         * Stays null until onAllCompleted runs. One test waits for it to be set, and the refusal
         * test asserts it never is.
         */
        List<FileDownloadEntity> all;

        @Override
        public void onEntityCompleted(FileDownloadEntity entity) {
            completed.add(entity.fileName);
        }

        @Override
        public void onAllCompleted(ArrayList<FileDownloadEntity> list) {
            all = list;
        }

        @Override
        public void onError(int errorCode, String errorMsg, FileDownloadEntity entity) {
            errors.add(errorCode);
            errorEntities.add(entity);
        }
    }

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestApp.startBackend();
        // The system's part: FileDownloader binds its download service; the host creates it here.
        Application app = RuntimeEnvironment.getApplication();
        // The component in this intent is also the key for the bind mapping below, so both must
        // name the same service class.
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // create() runs the service's onCreate before onBind, so the binder that comes back
        // belongs to a started service.
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent)
                .create().get().onBind(intent);
        // Any bindService call for this component now receives this binder, so the downloader can
        // connect without a real system server.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * FileDownloader hands its callbacks to the main thread in batches, a few milliseconds apart:
     * the main thread's clock moves on with the real one while waiting.
     */
    private static void await(BooleanSupplier condition) {
        // Waits at most ten seconds of wall-clock time. Each pass moves the looper clock 10 ms
        // forward and runs whatever has become due.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // The condition is checked once more after the loop, so a timeout fails with this message
        // instead of returning quietly.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private FileDownloadEntity entity(String name) {
        FileDownloadEntity entity = new FileDownloadEntity();
        // The routes are registered as "/files/<name>", so they only match if backend.url() ends
        // with a slash.
        entity.fileUrl = backend.url() + "files/" + name;
        entity.fileName = name;
        // Each file is saved in the app's cache directory under its own name, which the final
        // assertion reads back.
        entity.filePath = new File(RuntimeEnvironment.getApplication().getCacheDir(), name).getPath();
        entity.fileTag = name;
        return entity;
    }

    @Test
    public void batchReportsEachFileTheErrorAndTheWholeBatch() throws Exception {
        // Each route returns a fixed body. missing.mp3 has no route, and that is where the one
        // expected error comes from.
        backend.route("/files/lesson.mp3", r -> new Backend.Raw("audio/mpeg", "lesson audio".getBytes(StandardCharsets.UTF_8)));
        backend.route("/files/lesson.mp4", r -> new Backend.Raw("video/mp4", "lesson video".getBytes(StandardCharsets.UTF_8)));
        backend.route("/files/words.mp3", r -> new Backend.Raw("audio/mpeg", "words".getBytes(StandardCharsets.UTF_8)));
        Recorder recorder = new Recorder();
        // Kept in a variable so the test can check that onError receives this same instance and
        // that its fileState was changed in place.
        FileDownloadEntity missing = entity("missing.mp3");

        DownloadManager manager = new DownloadManager(recorder);
        manager.downloadAll(Arrays.asList(entity("lesson.mp3"), entity("lesson.mp4"), missing));
        // called again while the batch still runs: the file joins the batch
        manager.downloadOne(entity("words.mp3"));
        // Only onAllCompleted is awaited before all other reports are checked, so the test relies
        // on it arriving after the per-file callbacks.
        await(() -> recorder.all != null);

        // Exactly one error is expected, because only the unrouted file fails.
        assertEquals(Collections.singletonList(-11000), recorder.errors);
        assertEquals(missing, recorder.errorEntities.get(0));
        // The caller's own entity object now holds fileState 5, which shows the manager writes
        // state into the objects it was given.
        assertEquals(5, missing.fileState);
        Collections.sort(recorder.completed);
        assertEquals(Arrays.asList("lesson.mp3", "lesson.mp4", "words.mp3"), recorder.completed);
        // Four entries: the three passed to downloadAll, the failed one included, plus the one
        // added by downloadOne.
        assertEquals(4, recorder.all.size());
        // Reads the saved file back and compares it with the route's body, so the check covers the
        // content and not only the callback.
        assertEquals("lesson video", new String(Files.readAllBytes(new File(entity("lesson.mp4").filePath).toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void nullEntityAndEmptyListAreRefused() {
        Recorder recorder = new Recorder();
        DownloadManager manager = new DownloadManager(recorder);

        // The assertions follow with no await, so each refusal must reach onError on the calling
        // thread before the call returns.
        manager.downloadOne(null);
        manager.downloadAll(new ArrayList<>());
        manager.downloadAll(null);

        // One error per call, in call order: the null entity gives -10001, and both the empty list
        // and the null list give -10000.
        assertEquals(Arrays.asList(-10001, -10000, -10000), recorder.errors);
        // The refusal of a null entity passes null as the entity to onError.
        assertNull(recorder.errorEntities.get(0));
        // None of the refused calls reaches onAllCompleted.
        assertNull(recorder.all);
    }
}
