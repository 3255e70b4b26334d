package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for mobile-ffmpeg, which no registry here serves: it runs the machine's ffmpeg and
 * ffprobe (Debian's package ffmpeg) as processes. Each output line goes to the log callback, and
 * each "time=HH:MM:SS.xx" progress report to the statistics callback, in milliseconds.
 */
public class FFmpeg {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static String lastCommandOutput = "";

    /**
     * Runs ffmpeg with the given arguments and returns its exit code; 1 when it cannot be started.
     */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        StringBuilder output = new StringBuilder();
        int returnCode = 1;
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append('\n');
                if (Config.logCallback != null) {
                    Config.logCallback.apply(new LogMessage(line));
                }
                // Progress comes only from time= text in ffmpeg's printed lines, e.g.
                // time=00:01:02.50 gives 62500 ms. Only the time is filled; mobile-ffmpeg reports
                // full statistics from its native layer.
                Matcher time = TIME.matcher(line);
                if (time.find() && Config.statisticsCallback != null) {
                    double seconds = Integer.parseInt(time.group(1)) * 3600 + Integer.parseInt(time.group(2)) * 60
                            + Double.parseDouble(time.group(3));
                    Config.statisticsCallback.apply(new Statistics((int) Math.round(seconds * 1000)));
                }
            }
            returnCode = process.waitFor();
        } catch (IOException | InterruptedException e) {
            output.append(e).append('\n');
        }
        lastCommandOutput = output.toString();
        return returnCode;
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput;
    }

    /**
     * Asks ffprobe for the file's format and duration; null when ffprobe cannot read the file.
     */
    public static MediaInformation getMediaInformation(String path) {
        String format = null;
        Long duration = null;
        try {
            // Reads only format and duration; mobile-ffmpeg's media information also lists the
            // streams.
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=format_name,duration",
                    "-of", "default=noprint_wrappers=1", path).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("format_name=")) {
                    format = line.substring("format_name=".length());
                } else if (line.startsWith("duration=") && !line.endsWith("N/A")) {
                    duration = Math.round(Double.parseDouble(line.substring("duration=".length())) * 1000);
                }
            }
            if (process.waitFor() != 0) {
                return null;
            }
        } catch (IOException | InterruptedException e) {
            return null;
        }
        return new MediaInformation(format, duration);
    }
}
