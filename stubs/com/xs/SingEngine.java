/* Stand-in for the speech scoring SDK's engine (not served by any registry): it records 16 kHz mono
 * 16-bit PCM to the wav path it was given (AudioRecord where one opens, silence for the elapsed
 * time otherwise) and scores the recording against the reference text of the start request: the
 * voiced share of the time the text takes to say, 0 to 100. newEngine -> onReady; stop ->
 * onRecordStop, onResult({"result":{"overall":score}}), OnEndCallback.onEnd; cancel -> nothing;
 * a wav that cannot be written -> onEnd(code, message) and OnEndCallback.onEnd with that code.
 * Server, VAD and init settings change nothing here. */
package com.xs;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.solvaren.resource.EvalResult;
import com.solvaren.resource.ServerType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SingEngine extends BaseSingEngine {

    private static final int SAMPLE_RATE = 16000;
    private static final int ERROR_RECORDING = 70005;

    private JSONObject startCfg;
    private String wavPath;
    private volatile Thread recorder;
    private ByteArrayOutputStream pcm;
    private long startNanos;

    public static SingEngine newInstance(Context context) {
        return new SingEngine();
    }

    public static String getWavDefaultPath(Context context) {
        return new File(new File(context.getFilesDir(), "singengine"), "record.wav").getAbsolutePath();
    }

    public void setServerType(ServerType serverType) {
    }

    public void setOpenVad(boolean openVad, String vadResPath) {
    }

    public void setServerAPI(String serverApi) {
    }

    public void setServerTimeout(long seconds) {
    }

    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        return new JSONObject().put("appKey", appKey).put("secretKey", secretKey);
    }

    public void setNewCfg(JSONObject cfg) {
    }

    public void newEngine() {
        deliver(() -> listener.onReady());
    }

    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        return new JSONObject().put("request", request);
    }

    public void setStartCfg(JSONObject cfg) {
        this.startCfg = cfg;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    /** Starts recording; a recording in progress is dropped. */
    public void start() {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        pcm = out;
        startNanos = System.nanoTime();
        Thread thread = new Thread(() -> record(out));
        recorder = thread;
        thread.start();
    }

    /** Ends the recording, writes the wav file and reports the score; nothing when not recording. */
    public void stop() {
        Thread thread = recorder;
        if (thread == null) {
            return;
        }
        recorder = null;
        try {
            thread.join();
            byte[] data = pcm.size() > 0 ? pcm.toByteArray() : new byte[(int) elapsedBytes()];
            File file = new File(wavPath);
            file.getParentFile().mkdirs();
            try (FileOutputStream wav = new FileOutputStream(file)) {
                wav.write(ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
                        .put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes())
                        .putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE)
                        .putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                        .put("data".getBytes()).putInt(data.length).array());
                wav.write(data);
            }
            String refText = startCfg.getJSONObject("request").optString("refText");
            JSONObject result = new JSONObject().put("result",
                    new JSONObject().put("overall", score(data, refText)));
            deliver(() -> {
                listener.onRecordStop();
                listener.onResult(result);
                if (onEndCallback != null) {
                    onEndCallback.onEnd(new EvalResult(0));
                }
            });
        } catch (IOException | JSONException | InterruptedException e) {
            deliver(() -> {
                listener.onEnd(ERROR_RECORDING, String.valueOf(e.getMessage()));
                if (onEndCallback != null) {
                    onEndCallback.onEnd(new EvalResult(ERROR_RECORDING));
                }
            });
        }
    }

    /** Stops recording without writing or scoring anything and without any callback. */
    public void cancel() {
        recorder = null;
    }

    /** Samples of amplitude 1000 or more against about 60 ms of speech per character of the text. */
    private static int score(byte[] pcm, String refText) {
        int voiced = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            if (Math.abs((short) ((pcm[i + 1] << 8) | (pcm[i] & 0xff))) >= 1000) {
                voiced++;
            }
        }
        return (int) Math.min(100, voiced * 100L / Math.max(1, refText.length() * SAMPLE_RATE * 60 / 1000));
    }

    private long elapsedBytes() {
        return (System.nanoTime() - startNanos) / 1000000L * SAMPLE_RATE * 2 / 1000;
    }

    /** Reads the microphone, never ahead of real time, until this thread is no longer the recorder. */
    private void record(ByteArrayOutputStream out) {
        AudioRecord mic = null;
        try {
            mic = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, SAMPLE_RATE * 2);
            mic.startRecording();
            byte[] buf = new byte[SAMPLE_RATE * 2 / 50];
            while (recorder == Thread.currentThread()) {
                if (out.size() >= elapsedBytes()) {
                    Thread.sleep(10);
                    continue;
                }
                int count = mic.read(buf, 0, buf.length);
                if (count < 0) {
                    break;
                }
                out.write(buf, 0, count);
            }
        } catch (RuntimeException | InterruptedException e) {
            // No usable microphone: stop() records silence instead.
        } finally {
            if (mic != null) {
                mic.release();
            }
        }
    }
}
