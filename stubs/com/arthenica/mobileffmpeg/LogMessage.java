package com.arthenica.mobileffmpeg;

/**
 * Stand-in for mobile-ffmpeg's log message: one line of ffmpeg's output.
 */
public class LogMessage {
    /**
     * Only the text; mobile-ffmpeg's LogMessage also carries a log level.
     */
    private final String text;

    public LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
