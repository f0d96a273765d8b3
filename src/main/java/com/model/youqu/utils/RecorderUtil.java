package com.model.youqu.utils;

import android.app.Activity;
import android.media.MediaRecorder;

import java.io.File;

/**
 * Records one voice message at a time from the microphone into an AMR file in the cache directory.
 */
public class RecorderUtil {
    private final Activity activity;
    private MediaRecorder recorder;
    private String filePath;
    private long startTime;
    private long stopTime;

    public RecorderUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts a new file each time. A recorder that cannot start is dropped, so the interval
     * stays 0.
     */
    public void startRecording() {
        startTime = System.currentTimeMillis();
        stopTime = startTime;
        filePath = new File(activity.getCacheDir(), "voice_" + startTime + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * MediaRecorder.stop throws when almost nothing was recorded; such a recording is only too
     * short, which getTimeInterval tells.
     */
    public void stopRecording() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        stopTime = System.currentTimeMillis();
    }

    /**
     * Whole seconds between start and stop.
     */
    public long getTimeInterval() {
        return (stopTime - startTime) / 1000;
    }

    public String getFilePath() {
        return filePath;
    }
}
