package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's statistics callback: receives each progress report of a run.
 */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
