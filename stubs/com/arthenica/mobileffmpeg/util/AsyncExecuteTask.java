package com.arthenica.mobileffmpeg.util;

import android.os.AsyncTask;

import com.arthenica.mobileffmpeg.FFmpeg;

/**
 * Stand-in for mobile-ffmpeg's AsyncExecuteTask: runs ffmpeg with the given arguments off the main
 * thread, then hands the return code and output to the callback on the main thread.
 */
public class AsyncExecuteTask extends AsyncTask<String, Integer, Integer> {
    private final ExecuteCallback executeCallback;

    public AsyncExecuteTask(ExecuteCallback executeCallback) {
        this.executeCallback = executeCallback;
    }

    @Override
    protected Integer doInBackground(String... arguments) {
        return FFmpeg.execute(arguments);
    }

    @Override
    protected void onPostExecute(Integer returnCode) {
        executeCallback.apply(returnCode, FFmpeg.getLastCommandOutput());
    }
}
