/*
 * Runs one video's dubbing session in a fixed order. onCreate derives the file paths from the
 * video key, registers with the audio player and the speech evaluator, starts the evaluator's
 * engine and then fetches the video's details. A successful fetch stores mVideo, shows its title
 * and line, and downloads the video and its original audio; once both are saved, the video plays
 * from the start. The record button toggles an evaluation of the line that writes record.wav, the
 * score arrives in OnResult, and the play button plays that file. onDestroy unregisters everything
 * and stops the downloads, the playback and the video.
 */
package com.ixnevel.dubbing.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galnerex.data.store.AppConfig;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.dubbing.media.AudioPlayer;
import com.ixnevel.dubbing.media.DubbingVideoDownloader;
import com.ixnevel.dubbing.media.SpeechEvaluator;
import com.ixnevel.dubbing.network.DubbingNetworkManager;
import com.ixnevel.dubbing.widget.MiniVideoView;
import com.ixnevel.res.R;
import com.solvaren.resource.EvalResult;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The dubbing screen of one video: fetches the video's files and line, downloads the video and its
 * original audio into the app's storage, plays the video, records and scores the pupil's line and
 * plays the recording back.
 */
public class DubbingInfoActivity extends BaseActivity implements DubbingVideoDownloader.DownloadCallback,
        SpeechEvaluator.EvaluatorCallback, AudioStateCallback {

    /**
     * The video key names both the server request and the local directory of this video's files.
     */
    private static final String EXTRA_VIDEO_KEY = "videoKey";
    /**
     * Passed to every evaluation together with the video's line as the reference text.
     */
    private static final String CORE_TYPE = "en.sent.score";

    private MiniVideoView mVideoView;
    private TextView mContentView;
    private TextView mStatusView;
    private TextView mScoreView;
    private Button mRecordButton;
    private Button mPlayButton;

    private VideoEntity mVideo;
    private DubbingVideoDownloader mDownloader;
    private SpeechEvaluator mEvaluator;
    /**
     * True from a started evaluation until onRecordStop or OnError, and it decides whether the
     * record button starts or stops a take.
     */
    private boolean mRecording = false;
    /**
     * These three paths are fixed in onCreate. For key "abc" the recording is
     * files/dubbing/abc/record.wav, so every take of one video uses the same path.
     */
    private String mVideoPath;
    private String mAudioPath;
    private String mWavPath;

    public static void startActivity(Context context, String videoKey) {
        Intent intent = new Intent(context, DubbingInfoActivity.class);
        intent.putExtra(EXTRA_VIDEO_KEY, videoKey);
        context.startActivity(intent);
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected String[] getNeedPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dubbing_info);
        getToolbar(true, "");
        mVideoView = findViewById(R.id.dubbing_video);
        // The video view's back action closes this screen.
        mVideoView.setOnVideoBackListener(this::finish);
        mContentView = findViewById(R.id.dubbing_content);
        mStatusView = findViewById(R.id.dubbing_status);
        mScoreView = findViewById(R.id.dubbing_score);
        mRecordButton = findViewById(R.id.dubbing_record);
        mPlayButton = findViewById(R.id.dubbing_play);
        mRecordButton.setOnClickListener(v -> record());
        // Plays or stops the recording at mWavPath; OnResult enables this button once a score has
        // arrived.
        mPlayButton.setOnClickListener(v -> AudioPlayer.getInstance().playOrStop(true, mWavPath));

        String videoKey = getIntent().getStringExtra(EXTRA_VIDEO_KEY);
        // Every file of this video lives in the app's private files directory under
        // dubbing/<videoKey>.
        File dir = new File(getFilesDir(), "dubbing/" + videoKey);
        mVideoPath = new File(dir, "video.mp4").getPath();
        mAudioPath = new File(dir, "audio.mp3").getPath();
        mWavPath = new File(dir, "record.wav").getPath();

        // The callbacks are added before initEngine, so the ready report that enables the record
        // button already has a listener.
        AudioPlayer.getInstance().addCallback(this);
        mEvaluator = new SpeechEvaluator(this);
        mEvaluator.addCallback(this);
        mEvaluator.initEngine();
        // The download waits for this request, because it needs the URLs held in mVideo.
        loadVideo(videoKey);
    }

    private void loadVideo(String videoKey) {
        Map<String, String> params = new HashMap<>();
        params.put("token", AppConfig.getInstance().getToken());
        params.put("videoKey", videoKey);
        RetrofitRequestManager<VideoEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(DubbingNetworkManager.getInstance().getVideoInfo(params));
        manager.setObserverCallback(new ObserverCallback<VideoEntity>() {
            @Override
            public void onSuccess(VideoEntity data) {
                // mVideo gates record() and supplies the download URLs, the cover image and the
                // reference text.
                mVideo = data;
                mTitleNameView.setText(data.title);
                mContentView.setText(data.content);
                startDownload();
            }

            @Override
            public void onFailure(String code, String message, boolean isNetError) {
                // On failure mVideo stays null, so record() does nothing and no download starts.
                ToastUtils.showShort(DubbingInfoActivity.this, "网络错误：" + message);
            }
        });
        manager.subscribe();
    }

    private void startDownload() {
        mDownloader = new DubbingVideoDownloader(this);
        // Indexes 1 and 2 come back in the download callbacks and appear as the resource number in
        // the status text.
        mDownloader.setFirstResource(1, mVideo.videoUrl, mVideoPath);
        mDownloader.setSecondResource(2, mVideo.audioUrl, mAudioPath);
        mDownloader.setCallback(this);
        mDownloader.start();
        // Results return through the DownloadCallback methods below.
        mDownloader.startNextDownload();
    }

    private void record() {
        // Nothing can be scored until the video's line is known.
        if (mVideo == null) {
            return;
        }
        if (mRecording) {
            // Stopping leaves mRecording true; it is cleared only when the evaluator reports
            // onRecordStop or OnError.
            mEvaluator.stopEvaluation();
        } else {
            // Set before the evaluation starts, so a second tap stops this take instead of
            // starting another.
            mRecording = true;
            mRecordButton.setText("停止");
            mEvaluator.startEvaluation(mVideo.content, CORE_TYPE, mWavPath);
        }
    }

    // The downloader reports on its worker thread.
    @Override
    public void downloadFileFailed(int index) {
        // Views may only change on the main thread, so each report is posted there.
        runOnUiThread(() -> {
            mStatusView.setText("资源" + index + "下载失败");
            ToastUtils.showShort(this, "资源" + index + "下载失败");
        });
    }

    @Override
    public void downloadFileSuccess(int index, String path, String url) {
        runOnUiThread(() -> mStatusView.setText("资源" + index + "已下载"));
    }

    @Override
    public void downloadFileAllSuccess() {
        runOnUiThread(() -> {
            mStatusView.setText("下载完成");
            // The prepared listener seeks to 0 and the finished seek resumes playback, so the
            // downloaded video always starts from its beginning, with mVideo.imgpath as its cover.
            mVideoView.setOnPreparedListener(() -> mVideoView.seekTo(0));
            mVideoView.setOnSeekCompleteListener(() -> mVideoView.resume());
            mVideoView.play(mVideoPath, mVideo.imgpath);
        });
    }

    @Override
    public void OnReadyCompelete() {
        // The record button becomes usable only once the engine reports it is ready.
        mRecordButton.setEnabled(true);
    }

    @Override
    public void OnError(String code, String message) {
        // An error ends the take: the button gets its record label back, and the next tap starts a
        // new evaluation.
        mRecording = false;
        mRecordButton.setText("录音");
        ToastUtils.showShort(this, message);
    }

    @Override
    public void OnResult(JSONObject jsonObject) {
        // The score is result.overall; a response without a result object shows 0.
        JSONObject result = jsonObject.optJSONObject("result");
        mScoreView.setText(String.valueOf(result == null ? 0 : result.optInt("overall")));
        mPlayButton.setEnabled(true);
    }

    @Override
    public void onEnd(EvalResult evalResult) {
    }

    @Override
    public void onRecordStop() {
        mRecording = false;
        mRecordButton.setText("录音");
    }

    @Override
    public void audioUrlDuration(long duration) {
        // The duration is divided by 1000.0 before formatting, so 65000 becomes 65.0.
        mPlayButton.setText("回放 " + TimeUtil.timeFormat(duration / 1000.0));
    }

    @Override
    public void audioPlayCompelete() {
        // The label drops the duration when playback ends, and the same happens on an error below.
        mPlayButton.setText("回放");
    }

    @Override
    public void audioPlayError() {
        mPlayButton.setText("回放");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared AudioPlayer outlives this screen, so the callback is removed and any playback
        // stopped. mDownloader is null if the video info never arrived.
        AudioPlayer.getInstance().removeCallback(this);
        AudioPlayer.getInstance().playOrStop(false, null);
        mEvaluator.removeCallback(this);
        if (mDownloader != null) {
            mDownloader.stop();
        }
        mVideoView.pause();
    }
}
