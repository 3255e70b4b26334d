/*
 * Lets the user place styled text over a video and burn it in with FFmpeg. Text, color, size and
 * font come back from a separate editor screen through onActivityResult and are copied onto seven
 * preview TextViews. The position button then cycles which of those views is visible, and
 * textposition records the choice. On save, drawMultilineTextToBitmap renders the text into a
 * transparent bitmap the size of the VideoView, convertBitmaptoFile writes it as the PNG that
 * Imagepath names, and ProcessFinalVideo builds an FFmpeg overlay command for that position.
 * executeCommand runs the command asynchronously; FFmpeg statistics and the completion result are
 * queued as Callables on a static queue that a Handler drains every 250 ms, which updates a
 * percentage in a non-cancelable dialog and, on success, opens the result screen with finalOutput.
 */
package com.telvezo.writetextonvideos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.arthenica.mobileffmpeg.Statistics;
import com.arthenica.mobileffmpeg.StatisticsCallback;
import com.arthenica.mobileffmpeg.util.AsyncExecuteTask;
import com.arthenica.mobileffmpeg.util.ExecuteCallback;
import com.facebook.android.VideoWithNativeAd;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Pattern;

/**
 * Handles its own button clicks through onClick, which switches on the clicked view's id.
 */
public class TextActivityNew extends Activity implements View.OnClickListener {
    Button addText;
    File direct;
    VideoView videoView;
    MediaController mediaController;
    TextView insertText, EditTextTopRight, EditTextTopLeft, EditTextTopCenter, EditTextBottomLeft, EditTextBottomRight, EditTextBottomCenter;
    /**
     * Text last returned by the editor screen; the position button refuses to cycle while it is
     * empty, and onActivityResult copies it into every preview view.
     */
    String text = "";
    Button position, play;
    /**
     * Request code for the editor screen; onActivityResult reacts only to this code, so the reply
     * for request 100 from the result screen is ignored there.
     */
    private static final int GET_TEXT = 25;
    /**
     * Holds one of the position literals assigned in this class; ProcessFinalVideo and
     * drawMultilineTextToBitmap both branch on it, the latter with reference comparisons, so it
     * must only be set from those literals.
     */
    String textposition = "center";
    /**
     * These defaults go to the editor until the first result replaces them; style is an asset path
     * that onActivityResult loads with Typeface.createFromAsset.
     */
    int color = Color.BLACK;
    String style = "fonts/DroidSerif-Italic.ttf";
    String insertTextStr = "";
    int size = 20;
    Typeface typeface;
    ImageView done;

    Context context;
    private String videoPath, finalOutput;
    /**
     * Duration from FFmpeg's media information; updateProgressDialog divides the statistics time
     * by it, so it must be non-zero and in the same unit as that time.
     */
    private Long totalVideoDuration;
    Display display;
    private int screenWidth;
    ArrayList<String> texts;
    String angle;
    Bitmap bmThumbnail;
    float txtSize, lineSpace;
    String outputImg;
    Drawable thumbnail;
    /**
     * Same file that convertBitmaptoFile writes, so the PNG rendered on save is the overlay input
     * that ProcessFinalVideo receives.
     */
    String Imagepath = Environment.getExternalStorageDirectory() + "/TextOnVideo/Watermarkimage.png";
    /**
     * Source length in whole seconds from the retriever in onCreate; processDuration divides
     * FFmpeg's reported time by it.
     */
    private int videoDuration;
    private String finalFrame;
    private int outPutVideoDur;
    /**
     * Position button step counter, 0 to 4; each press shows the next view and wraps from 4 back
     * to 0 with center.
     */
    private int presscount = 0;
    String transpose = "";
    private int seekbarcount = 100;
    private int gallerycount = 0;
    int currentapiVersion;
    private RelativeLayout relativeLayout;
    private AlertDialog progressDialog;
    public Statistics statistics;
    /**
     * Static, so it is shared by every instance: background callbacks add Callables here and
     * runnable drains them.
     */
    protected static final Queue<Callable> actionQueue = new ConcurrentLinkedQueue<Callable>();
    /**
     * Created when the class loads, so queued actions run on the looper of the thread that first
     * loads this class.
     */
    protected static final Handler handler = new Handler();
    /**
     * Runs every queued action in turn, logging and skipping any that throws, then reposts itself
     * 250 ms later; nothing in this class removes it, so once started it keeps polling.
     */
    protected static final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            Callable action;
            do {
                action = actionQueue.poll();
                if (action != null) {
                    try {
                        action.call();
                    } catch (Exception e) {
                        Log.e("Constraints", "Running UI action received error.", e);
                    }
                }
            } while (action != null);

            handler.postDelayed(this, 250);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text);
        // The dialog and the FFmpeg callbacks are set up first so the first export can report
        // progress into them.
        progressDialog = createProgressDialog("Please Wait");
        setActive();
        // Starts the queue polling; without it no statistics, dialog rebuild or completion action
        // queued by the callbacks would ever run.
        waitForUIAction();
        display = getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        // mkdir creates only the last directory, so this relies on the external storage root
        // existing; convertBitmaptoFile later writes the overlay PNG into this folder.
        direct = new File(Environment.getExternalStorageDirectory() + "/TextOnVideo/");
        if (!direct.exists()) {
            direct.mkdir();
        }
        context = this;
        currentapiVersion = Build.VERSION.SDK_INT;
        final Intent intent = getIntent();
        texts = new ArrayList<>();
        if (intent != null) {
            videoPath = intent.getStringExtra("videopath");
            totalVideoDuration = FFmpeg.getMediaInformation(videoPath).getDuration();

        }
        videoView = findViewById(R.id.videoViewParent);
        addText = findViewById(R.id.addtext);
        position = findViewById(R.id.position);
        insertText = findViewById(R.id.EditTextCenter);
        EditTextTopRight = findViewById(R.id.EditTextTopRight);
        EditTextTopLeft = findViewById(R.id.EditTextTopLeft);
        EditTextBottomRight = findViewById(R.id.EditTextBottomRight);
        EditTextBottomLeft = findViewById(R.id.EditTextBottomLeft);
        EditTextBottomCenter = findViewById(R.id.EditTextBottomCenter);
        EditTextTopCenter = findViewById(R.id.EditTextTopCenter);
        play = findViewById(R.id.play);
        done = findViewById(R.id.done);

        addText.setOnClickListener(this);
        position.setOnClickListener(this);
        done.setOnClickListener(this);
        play.setOnClickListener(this);

        // The first controller is replaced below by one anchored to and driving videoView.
        videoView.setMediaController(new MediaController(this));
        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        // A MINI_KIND frame becomes the VideoView background so the screen shows a still before
        // playback; onActivityResult puts it back after editing.
        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Video.Thumbnails.MINI_KIND);
        thumbnail = new BitmapDrawable(getResources(), bMap);
        videoView.setBackground(thumbnail);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // METADATA_KEY_DURATION is in milliseconds and integer division truncates, so 183456
        // becomes 183 seconds.
        videoDuration = Integer.parseInt(duration) / 1000;
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.i("Constraints","Duration = " +videoView.getDuration());

            }
        });
        // The end of playback brings back the play button that was hidden when playback started.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {


                play.setVisibility(View.VISIBLE);
            }
        });


    }


    /**
     * Requires API 28 because the save branch calls drawMultilineTextToBitmap, which carries the
     * same requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.addtext:
                // Sends the current preview text and style settings so the editor starts from
                // them; the reply arrives in onActivityResult under GET_TEXT.
                Intent intent = new Intent(TextActivityNew.this, EditText.class);

                intent.putExtra("text", insertText.getText().toString());
                intent.putExtra("style", style);
                intent.putExtra("color", color);
                intent.putExtra("size", size);
                intent.putExtra("videopath", videoPath);
                startActivityForResult(intent, GET_TEXT);


                break;
            case R.id.done:
                String s = insertText.getText().toString();
                // Saving needs visible preview text; empty text only shows a toast, and no file or
                // command is produced.
                if (!s.isEmpty()) {

                    Bitmap bmp = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
                    bmp.eraseColor(Color.TRANSPARENT);

                    Bitmap finalbitmp;

                    // Renders the preview text at the current position into a bitmap the size of
                    // videoView, which must already be laid out.
                    finalbitmp = drawMultilineTextToBitmap(TextActivityNew.this, R.id.EditTextTopLeft, s);
                    // Writes to the same path Imagepath holds, so the overlay step below uses this
                    // freshly rendered PNG.
                    File logofile = convertBitmaptoFile(finalbitmp);

                    Log.i("position:" + position, "");

                    if (textposition.length() > 0) {
                        ProcessFinalVideo(videoPath, finalOutput, Imagepath, textposition);

                    } else {
                        Toast.makeText(this, "Please choose position..", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Please add text before saving...", Toast.LENGTH_SHORT).show();
                }

                break;


            case R.id.play:
                playVideo();
                // The thumbnail background is cleared so it no longer covers the playing video.
                videoView.setBackgroundColor(Color.TRANSPARENT);
                play.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.VISIBLE);

                break;

            case R.id.position:
                // Cycling needs text from the editor; the order is top-right, top-left,
                // bottom-left, bottom-right, then center, e.g. from presscount 2 one press shows
                // the bottom-left view and sets presscount to 3.
                insertTextStr = text;

                if (!insertTextStr.isEmpty()) {
                    if (presscount == 0) {

                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.VISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        EditTextBottomCenter.setVisibility(View.INVISIBLE);
                        EditTextTopCenter.setVisibility(View.INVISIBLE);
                        presscount = presscount + 1;
                        textposition = "top-right";
                    } else if (presscount == 1) {
                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.VISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        EditTextBottomCenter.setVisibility(View.INVISIBLE);
                        EditTextTopCenter.setVisibility(View.INVISIBLE);
                        presscount = presscount + 1;
                        textposition = "top-left";
                    }   else if (presscount == 2) {
                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.VISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        EditTextBottomCenter.setVisibility(View.INVISIBLE);
                        EditTextTopCenter.setVisibility(View.INVISIBLE);
                        presscount = presscount + 1;
                        textposition = "bottom-left";

                    } else if (presscount == 3) {
                        insertText.setVisibility(View.INVISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.VISIBLE);
                        EditTextBottomCenter.setVisibility(View.INVISIBLE);
                        EditTextTopCenter.setVisibility(View.INVISIBLE);
                        presscount = presscount + 1;
                        textposition = "bottom-right";
                    } else if (presscount == 4) {
                        // The fifth press returns to center and resets the counter so the next
                        // press starts again at top-right.
                        insertText.setVisibility(View.VISIBLE);
                        EditTextTopRight.setVisibility(View.INVISIBLE);
                        EditTextTopLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomLeft.setVisibility(View.INVISIBLE);
                        EditTextBottomRight.setVisibility(View.INVISIBLE);
                        EditTextBottomCenter.setVisibility(View.INVISIBLE);
                        EditTextTopCenter.setVisibility(View.INVISIBLE);
                        presscount = 0;
                        textposition = "center";
                    }
                } else {
                    Toast.makeText(TextActivityNew.this, "Please enter some text..", Toast.LENGTH_SHORT).show();
                }

                break;


        }


    }

    /**
     * Any existing file at the path is deleted and recreated, then the PNG, encoded fully in
     * memory, is written to it. IO errors are only printed and the File is returned either way.
     */
    public File convertBitmaptoFile(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(), "/TextOnVideo/Watermarkimage.png");

        try {

            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect, and its alpha channel keeps the
        // area around the text transparent in the overlay.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytearray = stream.toByteArray();

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytearray);
            fos.flush();
            fos.close();
            stream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }


    private void playVideo() {
        // Once an export has succeeded, playback shows the processed video instead of the source.
        if (finalOutput != null) {
            videoView.setVideoPath(finalOutput);
        } else {
            videoView.setVideoPath(videoPath);
        }
        videoView.start();
    }


    /**
     * Pass-through to ProcessFinalVideo with the same arguments.
     */
    public void ProcessVideo(String inputpath, String outputpath, String watermarkimage, String position) {
        ProcessFinalVideo(inputpath, outputpath, watermarkimage, position);
    }

    /**
     * Chooses the output container from the input's extension, builds a timestamped path under
     * AddtextOnvideo in external storage, and maps position to an FFmpeg overlay expression before
     * handing the command to executeCommand.
     */
    public void ProcessFinalVideo(String inputpath, String outputpath, String watermarkImage, String position) {

        String suffix = null;

        String Format_video = FFmpeg.getMediaInformation(inputpath).getFormat();
        progressDialog.show();


        // Each check tests only the all-lower and all-upper spelling; 3gp input gets an .mp4
        // output.
        if (inputpath.endsWith("mp4") || inputpath.endsWith("MP4")) {
            suffix = ".mp4";
        }
        if (inputpath.endsWith("avi") || inputpath.endsWith("AVI")) {
            suffix = ".avi";
        }
        if (inputpath.endsWith("wmv") || inputpath.endsWith("WMV")) {
            suffix = ".wmv";
        }
        if (inputpath.endsWith("flv") || inputpath.endsWith("FLV")) {
            suffix = ".flv";
        }
        if (inputpath.endsWith("3gp") || inputpath.endsWith("3GP")) {
            suffix = ".mp4";
        }
        if (inputpath.endsWith("mkv") || inputpath.endsWith("MKV")) {
            suffix = ".mkv";
        }

        // mkdirs also creates any missing parent directories.
        File outputDir = new File(Environment.getExternalStorageDirectory(), "AddtextOnvideo");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        // The current time in milliseconds names each export, for example
        // ".../AddtextOnvideo/AddtextOnvideo1765881234567.mp4", so an earlier export is not
        // overwritten by "-y" below.
        long value = System.currentTimeMillis();

        File file = new File(outputDir, "AddtextOnvideo");
        finalOutput = file.getAbsolutePath() + value + suffix;


        // Every variant overwrites with -y, takes the source as input 0 and the PNG as input 1,
        // overlays 1 onto 0 and asks for a 100M video bitrate; only the x:y expression changes.
        String[] CmdExecStr = null;
        switch (position) {
            // For a 1280x720 video and a 1080x608 overlay this places the PNG at 640-540 = 100 and
            // 360-304 = 56, centring it.
            case "center":
                CmdExecStr = new String[]{"-y", "-i", inputpath, "-i", watermarkImage, "-filter_complex",
                        "overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2", "-vb",
                        "100M", finalOutput};
                break;
            // Corner positions keep a 10-pixel margin; with the same sizes bottom-right lands at
            // 1280-1080-10 = 190 and 720-608-10 = 102.
            case "bottom-right":
                CmdExecStr = new String[]{"-y", "-i", inputpath, "-i", watermarkImage, "-filter_complex",
                        "overlay=main_w-overlay_w-10:main_h-overlay_h-10", "-vb",
                        "100M", finalOutput};
                break;

            case "top-right":
                CmdExecStr = new String[]{"-y", "-i", inputpath, "-i", watermarkImage, "-filter_complex",
                        "overlay=main_w-overlay_w-10:10", "-vb",
                        "100M", finalOutput};
                break;

            case "bottom-left":
                CmdExecStr = new String[]{"-y", "-i", inputpath, "-i", watermarkImage, "-filter_complex",
                        "overlay=10:main_h-overlay_h-10", "-vb",
                        "100M", finalOutput};
                break;

            case "top-left":
                CmdExecStr = new String[]{"-y", "-i", inputpath, "-i", watermarkImage, "-filter_complex",
                        "overlay=10:10", "-vb",
                        "100M", finalOutput};
                break;
        }

        // Falls back to the source length in seconds when no output length was set.
        if (outPutVideoDur == 0) {
            outPutVideoDur = videoDuration;
        }


        executeCommand(CmdExecStr);

    }


    /**
     * Zero-pads to two digits: 7 gives 07, 0 gives 00 and 42 stays 42; values of 100 or more keep
     * all their digits.
     */
    private String twoDigitString(int number) {

        if (number == 0) {
            return "00";
        }

        if (number / 10 == 0) {
            return "0" + number;
        }

        return String.valueOf(number);
    }



    /**
     * Starts the polling loop 250 ms from now.
     */
    public void waitForUIAction() {
        handler.postDelayed(runnable, 250);
    }

    /**
     * Registers both FFmpeg callbacks; onDestroy clears them again.
     */
    public void setActive() {
        enableLogCallback();
        enableStatisticsCallback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Config callbacks are set through static methods, so they stay registered past this
        // activity unless cleared here.
        Config.enableLogCallback(null);
        Config.enableStatisticsCallback(null);
    }

    public void enableStatisticsCallback() {
        // Each statistics update is queued as a Callable rather than applied inside the callback,
        // so the field write and dialog change run on the handler's thread.
        Config.enableStatisticsCallback(new StatisticsCallback() {

            public void apply(final Statistics newStatistics) {
                addUIAction(new Callable() {

                    public Object call() {
                        statistics = newStatistics;
                        updateProgressDialog();
                        return null;
                    }
                });

            }
        });
    }


    /**
     * Shows elapsed time as a rounded percentage of totalVideoDuration, e.g. a time of 5000
     * against a duration of 20000 gives 25 and the text Please Wait: % 25. Null statistics or a
     * time of 0 leave the text untouched.
     */
    protected void updateProgressDialog() {
        if (statistics == null) return;

        final int timeInMilliseconds = statistics.getTime();
        if (timeInMilliseconds > 0) {
            final BigDecimal elapsedTime = new BigDecimal(timeInMilliseconds);

            // Rounds half up to a whole number; a zero duration would make BigDecimal.divide throw
            // ArithmeticException.
            final String completePercentage = elapsedTime.multiply(new BigDecimal(100)).divide(new BigDecimal(totalVideoDuration), 0, BigDecimal.ROUND_HALF_UP).toString();

            // Looked up in the dialog each time because hideProgressDialog replaces the dialog
            // after every run.
            final TextView progressTextView = progressDialog.findViewById(R.id.progressDialogText);
            if (progressTextView != null) {
                progressTextView.setText(String.format("Please Wait: %% %s", completePercentage));
            }

        }

    }


    public void enableLogCallback() {
        // Forwards every FFmpeg log line to Logcat with an empty tag.
        Config.enableLogCallback(new LogCallback() {

            public void apply(LogMessage message) {
                Log.d("", message.getText());
            }
        });
    }


    /**
     * Statistics from the previous run are dropped first so the dialog does not start with a stale
     * percentage.
     */
    protected void showProgressDialog() {
        statistics = null;
        Config.resetStatistics();
        progressDialog.show();
    }

    /**
     * Can be called from any thread because the queue is a ConcurrentLinkedQueue; the action runs
     * on a later poll of runnable.
     */
    public static void addUIAction(Callable action) {
        actionQueue.add(action);
    }

    public static void executeAsync(ExecuteCallback executeCallback, String[] commands) {
        AsyncExecuteTask asyncCommandTask = new AsyncExecuteTask(executeCallback);
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        asyncCommandTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, commands);
    }


    /**
     * The text view of the dismissed dialog still holds the last percentage, so a fresh dialog
     * with the Please Wait title is built through the queue for the next run.
     */
    protected void hideProgressDialog() {
        progressDialog.dismiss();
        addUIAction(new Callable() {

            public Object call() {
                progressDialog = createProgressDialog("Please Wait");
                return null;
            }
        });
    }


    /**
     * Inflates progress_dialog_layout with title as its text; the dialog is not cancelable, so the
     * back key can't dismiss it while an export runs.
     */
    public AlertDialog createProgressDialog(final String title) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            final View dialogView = inflater.inflate(R.layout.progress_dialog_layout, null);
            builder.setView(dialogView);

            final TextView progressTextView = dialogView.findViewById(R.id.progressDialogText);
            if (progressTextView != null) {
                progressTextView.setText(title);
            }
        }

        builder.setCancelable(false);

        return builder.create();
    }


    /**
     * Shows the progress dialog, then runs FFmpeg off the main thread. Any return code other than
     * 0 is only logged and clears the output path, and the user stays on this screen.
     */
    private void executeCommand(final String... ffmpegCommand) {
        // Resets statistics and shows the dialog before the command starts, so early statistics
        // land in a visible dialog.
        showProgressDialog();
        try {
            executeAsync(new ExecuteCallback() {
                public void apply(final int returnCode, final String output) {

                    Log.d("Constraints", String.format("FFmpeg process exited with rc %d", returnCode));
                    hideProgressDialog();

                    // Result handling goes through the same FIFO queue as the statistics and the
                    // dialog rebuild, so it runs after anything queued before it.
                    addUIAction(new Callable() {

                        public Object call() {
                            if (returnCode == 0) {
                                // encoding succeeded, show the result
                                Intent intent = new Intent(TextActivityNew.this, VideoWithNativeAd.class);
                                // The result screen gets the path of the file just written; its
                                // reply under request code 100 is not handled in onActivityResult.
                                intent.putExtra("finalvideo", finalOutput);
                                startActivityForResult(intent, 100);


                            } else {
                                FFmpeg.getLastCommandOutput();
                                // Clearing finalOutput makes playVideo fall back to the source
                                // video.
                                finalOutput = null;
                                Log.d("Constraints", String.format("Encode failed with rc=%d", returnCode));
                            }


                            return null;
                        }
                    });

                }
            }, ffmpegCommand);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the preview after the editor returns: restores the thumbnail, takes the new text
     * and style when data is present, shows only the view matching textposition, and copies color,
     * size, font and text to all seven views so later position changes show the same styled text.
     * Without data the previous values are reapplied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GET_TEXT) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setBackground(thumbnail);
            if (data != null) {
                play.setVisibility(View.INVISIBLE);
                text = data.getStringExtra("text");
                this.color = data.getIntExtra("selectedcolor", Color.BLACK);
                // Missing extras fall back to black and 30, and a missing style comes back as
                // null, which skips the font update below.
                size = data.getIntExtra("selectedsize", 30);
                style = data.getStringExtra("selectedstyle");


            }
            switch (textposition) {
                case "bottom-right":
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.VISIBLE);
                    EditTextBottomCenter.setVisibility(View.INVISIBLE);
                    EditTextTopCenter.setVisibility(View.INVISIBLE);
                    break;
                case "top-right":
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.VISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    EditTextBottomCenter.setVisibility(View.INVISIBLE);
                    EditTextTopCenter.setVisibility(View.INVISIBLE);
                    break;
                case "top-left":
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.VISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomCenter.setVisibility(View.INVISIBLE);
                    EditTextTopCenter.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    break;
                case "bottom-left":
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.VISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    EditTextBottomCenter.setVisibility(View.INVISIBLE);
                    EditTextTopCenter.setVisibility(View.INVISIBLE);
                    break;
                case "center":
                    insertText.setVisibility(View.VISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    EditTextBottomCenter.setVisibility(View.INVISIBLE);
                    EditTextTopCenter.setVisibility(View.INVISIBLE);
                    break;
                case "top-center":
                    EditTextBottomCenter.setVisibility(View.INVISIBLE);
                    EditTextTopCenter.setVisibility(View.VISIBLE);
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    break;
                case "bottom-center":
                    EditTextBottomCenter.setVisibility(View.VISIBLE);
                    EditTextTopCenter.setVisibility(View.INVISIBLE);
                    insertText.setVisibility(View.INVISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    break;
                // Unknown positions fall back to the centre view.
                default:
                    insertText.setVisibility(View.VISIBLE);
                    EditTextTopRight.setVisibility(View.INVISIBLE);
                    EditTextTopLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomLeft.setVisibility(View.INVISIBLE);
                    EditTextBottomRight.setVisibility(View.INVISIBLE);
                    break;

            }


            // Color.TRANSPARENT is 0, so a result color of 0 leaves the previous text color in
            // place; likewise a size of 0 keeps the old size.
            if (color != Color.TRANSPARENT) {
                insertText.setTextColor(color);
                EditTextTopRight.setTextColor(color);
                EditTextTopLeft.setTextColor(color);
                EditTextBottomLeft.setTextColor(color);
                EditTextBottomRight.setTextColor(color);
                EditTextBottomCenter.setTextColor(color);
                EditTextTopCenter.setTextColor(color);
            }
            if (size != 0) {
                // setTextSize with one argument takes scaled sp units; drawMultilineTextToBitmap
                // reads the resulting pixel size back from insertText.
                insertText.setTextSize(size);
                EditTextTopRight.setTextSize(size);
                EditTextTopLeft.setTextSize(size);
                EditTextBottomLeft.setTextSize(size);
                EditTextBottomRight.setTextSize(size);
                EditTextBottomCenter.setTextSize(size);
                EditTextTopCenter.setTextSize(size);
            }
            if (style != null) {
                // style must name a font file under assets; typeface is also used for the saved
                // bitmap, and before the first result it is null, which gives the paint the
                // default font.
                typeface = Typeface.createFromAsset(getAssets(), style);
                insertText.setTypeface(typeface);
                EditTextTopRight.setTypeface(typeface);
                EditTextTopLeft.setTypeface(typeface);
                EditTextBottomLeft.setTypeface(typeface);
                EditTextBottomRight.setTypeface(typeface);
                EditTextBottomCenter.setTypeface(typeface);
                EditTextTopCenter.setTypeface(typeface);
            }
            if (text != null) {
                insertText.setText(text);
                EditTextTopRight.setText(text);
                EditTextTopLeft.setText(text);
                EditTextBottomLeft.setText(text);
                EditTextBottomRight.setText(text);
                EditTextTopCenter.setText(text);
                EditTextBottomCenter.setText(text);
            }
        }
    }

    /**
     * Runs an external command list with ProcessBuilder on the caller's thread and blocks until it
     * exits. stderr is read to its end before waitFor so the process does not stall writing to a
     * full pipe; the exit code stays 1 if the wait is interrupted, and onExit receives it.
     */
    void executeCommand(List<String> CmdExecBuffer) {
        try {

            Process proc = new ProcessBuilder()
                    .command(CmdExecBuffer)
                    .start();


            convertStream(proc.getErrorStream());
            int exitCode = 1;
            try {
                exitCode = proc.waitFor();
                proc.destroy();
            } catch (InterruptedException e) {
                Log.e("TrimAudio", "Process interrupted!", e);
            } catch (Exception e) {
            }

            onExit(exitCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stream line by line to its end, passing each line to processDuration for progress,
     * then logs the collected text. The reader is also closed in finally, so it is closed even
     * when reading throws.
     */
    private void convertStream(InputStream is) {


        StringBuilder sb = new StringBuilder();
        String line;
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(is));
            while ((line = in.readLine()) != null) {
                sb.append(line).append("\n");
                processDuration(line);
            }
            in.close();
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String data_info = sb.toString();
        Log.i("process_data_info >>>", data_info);

    }

    /**
     * Extracts each time=hh:mm:ss.ss value in the line and logs it as a percentage of
     * videoDuration, e.g. time=00:01:30.50 gives 90.5 seconds, and with videoDuration 181 the
     * logged tag is prog: 50. Any parse error, such as a match with fewer than three fields, is
     * caught and printed.
     */
    private void processDuration(String line) {

        try {
            Scanner sc = new Scanner(line);

            double video_dur = videoDuration;


            // The lookbehind leaves time= out of the match, so only the digits, colons and dots
            // after it are returned.
            Pattern pat = Pattern.compile("(?<=time=)[\\d:.]*");


            String match;
            while ((match = sc.findWithinHorizon(pat, 0)) != null) {

                String[] matchSplit = match.split(":");

                double time = Integer.parseInt(matchSplit[0]) * 3600 + Integer.parseInt(matchSplit[1]) * 60;
                time += Double.parseDouble(matchSplit[2]);

                Log.d("prog: " + (int) ((time / video_dur) * 100), "");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only logs the exit code.
     */
    public void onExit(int c) {
        Log.i("exit code >>>>>>>>..", c + "");

    }



    /**
     * Asks the media scanner to index the file at path so it shows up in gallery apps.
     */
    private void refreshGallery(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(path);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Reads the rotation tag of the video at fpath, as a string such as 90, and logs it.
     */
    private String getVideoRotation(String fpath) {


        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(fpath);
        String videoRotation = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        Log.i("video ratation >>>>>>>>", videoRotation);
        return videoRotation;

    }

    /**
     * Splits s into consecutive 20-character chunks with a shorter last chunk, e.g. 45 characters
     * give chunks 0-20, 20-40 and 40-45; an empty string gives an empty list.
     */
    public ArrayList<String> stringToArray(String s) {
        ArrayList<String> array = new ArrayList<>();
        int length = s.length();
        int start = 0;
        for (int i = 0; i < length; i++) {
            if (i != 0 && i % 20 == 0) {
                array.add(s.substring(start, i));
                start = i;
            }

        }
        if (start < length) {
            array.add(s.substring(start, length));

        }

        return array;
    }


    /**
     * Renders the current preview text onto a transparent bitmap the size of videoView, wrapped
     * with StaticLayout and placed by textposition. videoView must already be laid out with a
     * non-zero size, since Bitmap.createBitmap rejects a zero width or height.
     */
    @RequiresApi(api = Build.VERSION_CODES.P)
    public Bitmap drawMultilineTextToBitmap(Context gContext,
                                            int gResId,
                                            String gText) {


        // prepare canvas
        Resources resources = gContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = Bitmap.createBitmap(videoView.getWidth(), videoView.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Uses the pixel text size of the on-screen preview, so the saved text matches the preview
        // in view pixels rather than in video pixels.
        paint.setTextSize(insertText.getTextSize());
        paint.setTypeface(typeface);


        // draw text to the Canvas center
        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        switch (textposition) {
            case "center":
            case "top-center":
            case "bottom-center":
                alignment = Layout.Alignment.ALIGN_CENTER;
                break;
            default:
                break;

        }
        Layout.Alignment alignment2 = alignment;
        // Wrap width leaves 200 dp for corner positions and 120 dp for centred ones; at density
        // 2.0 on a 1080-pixel-wide view that is 680 and 840 pixels.
        int textwidth = canvas.getWidth() - (int) (200 * scale);
        // These are reference comparisons, which match because textposition is only ever assigned
        // the same interned literals.
        if (textposition == "top-left" || textposition == "bottom-left")
            alignment2 = Layout.Alignment.ALIGN_LEFT;
        if (textposition == "top-right" || textposition == "bottom-right")
            alignment2 = Layout.Alignment.ALIGN_RIGHT;
        if (textposition == "top-center" || textposition == "bottom-center" || textposition == "center") {
            textwidth = canvas.getWidth() - (int) (120 * scale);
        }
        // Line spacing multiplier 1.0, no extra spacing and no font padding; the layout's width
        // equals textwidth, which the right-hand and centred x positions below rely on.
        StaticLayout mTextLayout = new StaticLayout(insertText.getText().toString(), paint, textwidth, alignment2, 1.0f, 0.0f, false);
        int height = mTextLayout.getHeight();

        // Centering X axis
        float x = 0, y = 0;
        // E.g. a 1080 by 1500 bitmap with an 840-wide, 200-tall layout gives x 120 and y 650.
        if (textposition == "center") {
            x = (bitmap.getWidth() - mTextLayout.getWidth()) / 2;
            y = (bitmap.getHeight() - height) / 2;
        }
        if (textposition == "top-center") {
            x = (bitmap.getWidth() - mTextLayout.getWidth()) / 2;
            y = 0;
        }
        if (textposition == "bottom-center") {
            x = (bitmap.getWidth() - mTextLayout.getWidth()) / 2;
            y = bitmap.getHeight() - height;
        }

        if (textposition == "top-left") {
            x = 0;
            y = 0;
        }
        // Right positions align the layout's right edge with the bitmap's, e.g. 1080 - 680 = 400;
        // top-right sits 10 pixels down while top-left starts at 0,0.
        if (textposition == "top-right") {
            x = bitmap.getWidth() - mTextLayout.getWidth();
            y = 10;
        }
        if (textposition == "bottom-right") {
            x = bitmap.getWidth() - mTextLayout.getWidth();
            y = bitmap.getHeight() - height;
        }
        if (textposition == "bottom-left") {
            x = 10;
            y = bitmap.getHeight() - height;
        }

        // StaticLayout draws from the canvas origin, so the canvas is shifted to x,y and restored
        // afterwards.
        canvas.save();

        canvas.translate(x, y);

        mTextLayout.draw(canvas);

        canvas.restore();


        return bitmap;

    }
}
