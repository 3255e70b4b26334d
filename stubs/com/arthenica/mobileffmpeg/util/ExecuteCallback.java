package com.arthenica.mobileffmpeg.util;

/**
 * Stand-in for mobile-ffmpeg's execute callback: receives a finished run's return code and output.
 */
public interface ExecuteCallback {
    void apply(int returnCode, String commandOutput);
}
