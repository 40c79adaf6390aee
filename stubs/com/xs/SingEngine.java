/* Stand-in for the speech scoring SDK's engine (not served by any registry): configured through
 * JSON like the real one, it records 16 kHz mono 16-bit PCM to the wav path it was given
 * (AudioRecord when a microphone can be opened, silence for the elapsed time otherwise) and scores
 * the recording locally against the reference text of the start request: a deterministic function
 * of how much of the audio is voiced, where, and for how long, compared with the length of the text.
 * Callbacks: newEngine -> onReady; start -> onBegin; stop -> onRecordStop, onResult(json),
 * OnEndCallback.onEnd(EvalResult); cancel -> nothing; failures -> onEnd(code, message) and
 * OnEndCallback.onEnd with that code. All of them arrive on the main thread. */
package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.solvaren.resource.EvalResult;
import com.solvaren.resource.ServerType;
import com.xs.impl.OnEndCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SingEngine extends BaseSingEngine {

    public static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    private static final int MAX_RECORD_SECONDS = 120;
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 50; // 20 ms
    private static final int VOICED_RMS = 400;

    public static final int ERROR_NOT_INITIALIZED = 70001;
    public static final int ERROR_NOT_READY = 70002;
    public static final int ERROR_NO_START_CONFIG = 70003;
    public static final int ERROR_NO_WAV_PATH = 70004;
    public static final int ERROR_WRITE_WAV = 70005;
    public static final int ERROR_SCORE = 70006;

    private static int recordCounter;

    private final Context context;
    private ServerType serverType = ServerType.CLOUD;
    private boolean openVad;
    private String vadResPath;
    private String serverApi;
    private long serverTimeoutSeconds;
    private JSONObject newCfg;
    private JSONObject startCfg;
    private String wavPath;
    private volatile boolean ready;

    // The evaluation in progress, if any, with the config and path it started with.
    private Recorder recorder;
    private JSONObject activeStartCfg;
    private String activeWavPath;

    private SingEngine(Context context) {
        this.context = context;
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    public static String getWavDefaultPath(Context context) {
        return new File(new File(context.getFilesDir(), "singengine"), "record.wav").getAbsolutePath();
    }

    public synchronized void setServerType(ServerType serverType) {
        this.serverType = serverType;
    }

    public synchronized void setOpenVad(boolean openVad, String vadResPath) {
        this.openVad = openVad;
        this.vadResPath = vadResPath;
    }

    public synchronized void setServerAPI(String serverApi) {
        this.serverApi = serverApi;
    }

    public synchronized void setServerTimeout(long seconds) {
        this.serverTimeoutSeconds = seconds;
    }

    public synchronized JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        JSONObject cfg = new JSONObject();
        cfg.put("appKey", appKey == null ? "" : appKey);
        cfg.put("secretKey", secretKey == null ? "" : secretKey);
        cfg.put("serverType", serverType == null ? "" : serverType.name().toLowerCase());
        if (serverApi != null) {
            cfg.put("server", serverApi);
        }
        if (serverTimeoutSeconds > 0) {
            cfg.put("serverTimeout", serverTimeoutSeconds);
        }
        JSONObject vad = new JSONObject();
        vad.put("enable", openVad ? 1 : 0);
        if (vadResPath != null) {
            vad.put("res", vadResPath);
        }
        cfg.put("vad", vad);
        return cfg;
    }

    public synchronized void setNewCfg(JSONObject cfg) {
        this.newCfg = cfg;
    }

    /** Makes the engine ready for start(); needs setNewCfg first. */
    public void newEngine() {
        synchronized (this) {
            ready = newCfg != null;
        }
        if (!ready) {
            fail(ERROR_NOT_INITIALIZED, "no init config: call setNewCfg before newEngine", null);
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                ResultListener l = listener;
                if (l != null) {
                    l.onReady();
                }
            }
        });
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        JSONObject app = new JSONObject();
        app.put("userId", userId == null ? "" : userId);
        JSONObject audio = new JSONObject();
        audio.put("audioType", "wav");
        audio.put("sampleRate", SAMPLE_RATE);
        audio.put("channel", 1);
        audio.put("sampleBytes", 2);
        JSONObject cfg = new JSONObject();
        cfg.put("app", app);
        cfg.put("audio", audio);
        cfg.put("request", request == null ? new JSONObject() : request);
        return cfg;
    }

    public synchronized void setStartCfg(JSONObject cfg) {
        this.startCfg = cfg;
    }

    public synchronized void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    /** Starts recording with the current start config and wav path; drops any recording in progress. */
    public void start() {
        cancel();
        JSONObject cfg;
        String path;
        synchronized (this) {
            cfg = startCfg;
            path = wavPath;
        }
        if (!ready) {
            fail(ERROR_NOT_READY, "engine not ready: call newEngine before start", null);
            return;
        }
        if (cfg == null) {
            fail(ERROR_NO_START_CONFIG, "no start config: call setStartCfg before start", null);
            return;
        }
        if (path == null || path.length() == 0) {
            fail(ERROR_NO_WAV_PATH, "no wav path: call setWavPath before start", null);
            return;
        }
        Recorder r = new Recorder();
        synchronized (this) {
            recorder = r;
            activeStartCfg = cfg;
            activeWavPath = path;
        }
        r.begin();
        deliver(new Runnable() {
            @Override
            public void run() {
                ResultListener l = listener;
                if (l != null) {
                    l.onBegin();
                }
            }
        });
    }

    /** Ends the recording, writes the wav file and reports the score. Does nothing when not recording. */
    public void stop() {
        Recorder r;
        final JSONObject cfg;
        final String path;
        synchronized (this) {
            r = recorder;
            cfg = activeStartCfg;
            path = activeWavPath;
            recorder = null;
        }
        if (r == null) {
            return;
        }
        byte[] pcm = r.finish();
        try {
            writeWav(path, pcm);
        } catch (IOException e) {
            fail(ERROR_WRITE_WAV, "cannot write wav file " + path + ": " + e.getMessage(), null);
            return;
        }
        final JSONObject result;
        try {
            result = score(cfg, pcm, path);
        } catch (JSONException e) {
            fail(ERROR_SCORE, "cannot build result: " + e.getMessage(), path);
            return;
        }
        deliver(new Runnable() {
            @Override
            public void run() {
                ResultListener l = listener;
                if (l != null) {
                    l.onRecordStop();
                    l.onResult(result);
                }
                OnEndCallback end = onEndCallback;
                if (end != null) {
                    end.onEnd(new EvalResult(0, "success", result, path));
                }
            }
        });
    }

    /** Stops recording without writing or scoring anything and without any callback. */
    public void cancel() {
        Recorder r;
        synchronized (this) {
            r = recorder;
            recorder = null;
        }
        if (r != null) {
            r.finish();
        }
    }

    @SuppressWarnings("deprecation")
    private void fail(final int code, final String message, final String path) {
        deliver(new Runnable() {
            @Override
            public void run() {
                ResultListener l = listener;
                if (l != null) {
                    l.onEnd(code, message);
                }
                OnEndCallback end = onEndCallback;
                if (end != null) {
                    end.onEnd(new EvalResult(code, message, null, path));
                }
            }
        });
    }

    // ---- wav ----

    private static void writeWav(String path, byte[] pcm) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, 36 + pcm.length);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);              // fmt chunk size
        putShort(header, 20, 1);             // PCM
        putShort(header, 22, 1);             // mono
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, BYTES_PER_SECOND);
        putShort(header, 32, 2);             // block align
        putShort(header, 34, 16);            // bits per sample
        putAscii(header, 36, "data");
        putInt(header, 40, pcm.length);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(header);
            out.write(pcm);
        } finally {
            out.close();
        }
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }

    // ---- scoring ----

    /*
     * The recording is cut into 20 ms frames; a frame is voiced when its RMS reaches VOICED_RMS.
     * Each token of the reference text is given a stretch of the recording in proportion to the
     * time it should take to say (CJK character 300 ms, other word 80 ms a letter, at least 250 ms).
     * token score = voiced share of its stretch against an 80% target (0..100)
     * fluency     = voiced time against the expected time, the smaller over the larger (0..100)
     * integrity   = share of tokens scoring at least 40
     * pronunciation = mean token score; overall = 0.5 pronunciation + 0.3 fluency + 0.2 integrity
     * All scores are then scaled from 100 to the request's rank.
     */
    private JSONObject score(JSONObject cfg, byte[] pcm, String path) throws JSONException {
        JSONObject request = cfg.optJSONObject("request");
        if (request == null) {
            request = new JSONObject();
        }
        String refText = request.optString("refText", "");
        String coreType = request.optString("coreType", "");
        int rank = request.optInt("rank", 100);
        if (rank <= 0) {
            rank = 100;
        }

        List<String> tokens = tokenize(refText);
        int[] expectedMs = new int[tokens.size()];
        int expectedTotal = 0;
        for (int i = 0; i < tokens.size(); i++) {
            expectedMs[i] = expectedMs(tokens.get(i));
            expectedTotal += expectedMs[i];
        }

        int frames = pcm.length / (FRAME_SAMPLES * 2);
        boolean[] voiced = new boolean[frames];
        int voicedFrames = 0;
        for (int f = 0; f < frames; f++) {
            voiced[f] = rms(pcm, f * FRAME_SAMPLES * 2, FRAME_SAMPLES) >= VOICED_RMS;
            if (voiced[f]) {
                voicedFrames++;
            }
        }
        int voicedMs = voicedFrames * 20;
        int durationMs = (int) ((long) pcm.length * 1000 / BYTES_PER_SECOND);

        JSONArray details = new JSONArray();
        int scoreSum = 0;
        int goodTokens = 0;
        int cumulative = 0;
        for (int i = 0; i < tokens.size(); i++) {
            int from = (int) ((long) frames * cumulative / expectedTotal);
            cumulative += expectedMs[i];
            int to = (int) ((long) frames * cumulative / expectedTotal);
            int v = 0;
            for (int f = from; f < to; f++) {
                if (voiced[f]) {
                    v++;
                }
            }
            int tokenScore = to > from ? Math.min(100, Math.round(100f * v / ((to - from) * 0.8f))) : 0;
            scoreSum += tokenScore;
            if (tokenScore >= 40) {
                goodTokens++;
            }
            JSONObject d = new JSONObject();
            d.put(coreType.startsWith("cn.") ? "char" : "word", tokens.get(i));
            d.put("score", scaled(tokenScore, rank));
            d.put("start", from * 20);
            d.put("end", to * 20);
            details.put(d);
        }

        int n = tokens.size();
        int pronunciation = n == 0 ? 0 : Math.round((float) scoreSum / n);
        int fluency = (n == 0 || voicedMs == 0) ? 0
                : Math.round(100f * Math.min(voicedMs, expectedTotal) / Math.max(voicedMs, expectedTotal));
        int integrity = n == 0 ? 0 : Math.round(100f * goodTokens / n);
        int overall = Math.round(0.5f * pronunciation + 0.3f * fluency + 0.2f * integrity);

        JSONObject result = new JSONObject();
        result.put("overall", scaled(overall, rank));
        result.put("pronunciation", scaled(pronunciation, rank));
        result.put("fluency", scaled(fluency, rank));
        result.put("integrity", scaled(integrity, rank));
        result.put("rank", rank);
        result.put("duration", durationMs);
        result.put("voicedDuration", voicedMs);
        result.put("details", details);

        JSONObject json = new JSONObject();
        json.put("recordId", nextRecordId());
        json.put("refText", refText);
        json.put("coreType", coreType);
        json.put("eof", 1);
        json.put("errId", 0);
        if (request.optInt("attachAudioUrl", 0) == 1) {
            json.put("audioUrl", "file://" + new File(path).getAbsolutePath());
        }
        json.put("params", cfg);
        json.put("result", result);
        return json;
    }

    private static int scaled(int score, int rank) {
        return Math.round(score * rank / 100f);
    }

    private static synchronized String nextRecordId() {
        recordCounter++;
        return Long.toHexString(System.currentTimeMillis()) + "-" + recordCounter;
    }

    private static int expectedMs(String token) {
        if (token.length() == 1 && isCjk(token.codePointAt(0))) {
            return 300;
        }
        return Math.max(250, 80 * token.length());
    }

    /** CJK ideographs are one token each; other letters and digits form words split by anything else. */
    static List<String> tokenize(String text) {
        List<String> tokens = new ArrayList<String>();
        StringBuilder word = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (isCjk(cp)) {
                flush(word, tokens);
                tokens.add(new String(Character.toChars(cp)));
            } else if (Character.isLetterOrDigit(cp) || (cp == '\'' && word.length() > 0)) {
                word.appendCodePoint(cp);
            } else {
                flush(word, tokens);
            }
        }
        flush(word, tokens);
        return tokens;
    }

    private static void flush(StringBuilder word, List<String> tokens) {
        while (word.length() > 0 && word.charAt(word.length() - 1) == '\'') {
            word.setLength(word.length() - 1);
        }
        if (word.length() > 0) {
            tokens.add(word.toString());
            word.setLength(0);
        }
    }

    private static boolean isCjk(int cp) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(cp);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    private static double rms(byte[] pcm, int offset, int samples) {
        double sum = 0;
        for (int s = 0; s < samples; s++) {
            int lo = pcm[offset + 2 * s] & 0xff;
            int hi = pcm[offset + 2 * s + 1];
            int v = (hi << 8) | lo;
            sum += (double) v * v;
        }
        return Math.sqrt(sum / samples);
    }

    // ---- recording ----

    /**
     * Reads the microphone on its own thread, never faster than real time. When no microphone can
     * be opened or it gives nothing, the recording is silence as long as the time between begin
     * and finish.
     */
    private static final class Recorder implements Runnable {
        private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        private volatile boolean running;
        private long startNanos;
        private Thread thread;

        void begin() {
            startNanos = System.nanoTime();
            running = true;
            thread = new Thread(this, "SingEngine-record");
            thread.start();
        }

        byte[] finish() {
            running = false;
            if (thread != null) {
                try {
                    thread.join(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // Never longer than the time recorded (a device may hand out a buffer ahead).
            long limit = Math.min(elapsedBytes(), (long) MAX_RECORD_SECONDS * BYTES_PER_SECOND);
            synchronized (pcm) {
                if (pcm.size() == 0) {
                    return new byte[(int) limit & ~1];
                }
                byte[] data = pcm.toByteArray();
                int length = (int) Math.min(data.length, limit) & ~1;
                return length == data.length ? data : Arrays.copyOf(data, length);
            }
        }

        private long elapsedBytes() {
            long elapsedMs = (System.nanoTime() - startNanos) / 1000000L;
            return elapsedMs * BYTES_PER_SECOND / 1000;
        }

        @Override
        public void run() {
            AudioRecord record = null;
            try {
                int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                if (size <= 0) {
                    size = BYTES_PER_SECOND / 10;
                }
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    return;
                }
                record.startRecording();
                byte[] buf = new byte[size];
                long max = (long) MAX_RECORD_SECONDS * BYTES_PER_SECOND;
                while (running) {
                    int have;
                    synchronized (pcm) {
                        have = pcm.size();
                    }
                    if (have >= max) {
                        break;
                    }
                    if (have >= elapsedBytes()) {
                        Thread.sleep(10);
                        continue;
                    }
                    int n = record.read(buf, 0, buf.length);
                    if (n < 0) {
                        break;
                    }
                    if (n == 0) {
                        Thread.sleep(10);
                        continue;
                    }
                    synchronized (pcm) {
                        pcm.write(buf, 0, n);
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (RuntimeException | LinkageError e) {
                // No usable microphone here: finish() falls back to silence.
            } finally {
                if (record != null) {
                    try {
                        if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            record.stop();
                        }
                        record.release();
                    } catch (RuntimeException e) {
                        // already gone
                    }
                }
            }
        }
    }
}
