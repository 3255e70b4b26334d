/*
 * Unlike mobile-ffmpeg's, resetStatistics clears nothing, as no last report is kept.
 */
package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's Config: holds the callbacks that FFmpeg.execute hands each output
 * line and each progress report to.
 */
public class Config {
    static LogCallback logCallback;
    static StatisticsCallback statisticsCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /**
     * Each run reports only its own progress and none is kept between runs, so there is nothing
     * left over to clear.
     */
    public static void resetStatistics() {
    }
}
