/*
 * Start screen that lets the user pick a video from the gallery or a file picker, checks it, and
 * opens TextActivityNew with its file path. Picking needs both storage permissions, and a grant
 * from the permission dialog goes straight to the picker. onActivityResult turns the picked URI
 * into a path, reads its duration and filters it by extension. On create, an AsyncTask downloads
 * cross-promotion JSON, fills a three-column grid from item_array and keeps item_array_dialog in
 * final_data, which decides whether back press shows an exit dialog listing those apps.
 * Connectivity is checked to choose the layout and before opening store links.
 */
package com.telvezo.writetextonvideos;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvezo.writetextonvideos.fcm.AppInstalledReciever;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LaunchActivity extends AppCompatActivity {
  /**
   * Request code for the picker chooser; onActivityResult only handles results carrying this
   * value.
   */
  private int REQUEST_CODE = 100;
  private Uri selectedVideoUri;
  /**
   * Request code used by both start buttons when asking for storage permissions; its result
   * reopens the picker.
   */
  private static final int PERMISSIONS_READ_EXTERNAL_STORAGE = 103;
  private String duration;
  private long dur;
  private int videoDuration;
  private int currentApiVersion;
  private static final int REQUEST_EXTERNAL_STORAGE = 1;
  /**
   * Index 0 (read) and index 1 (write) are checked separately by the click handlers, and both must
   * be granted before the picker opens.
   */
  private static String[] PERMISSIONS_STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
  private LinearLayout recyclerviewLayout;
  private RelativeLayout adLoadingLayout;
  Context context;
  String videopath;
  private FirebaseAnalytics mFirebaseAnalytics;

  /**
   * Apps listed in the exit dialog. It stays null until a download yields a non-empty item_array
   * and item_array_dialog, and while it is null or empty, back press exits directly.
   */
  ArrayList<LaunchDataModel> final_data;

  RecyclerView recyclerViewAdd;
  LinearLayoutManager managerAdd;
  MyAdapter myAdapter;
  ImageView popUpImageView;

  FirstScreenCrossPromoAdapter firstScreenCrossPromoAdapter;
  RecyclerView recyclerViewCrossPromo;
  /**
   * Filled on the background thread by fetchJsonData and read in onPostExecute; each parse appends
   * to it and never clears it.
   */
  ArrayList<LaunchDataModel> launchDataListDialog = new ArrayList<>();

  String TAG="com.example.abc";
  String appPackageNameFromFCM = null, appPackageUrlFromFCM = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_launch2);
    // An empty VmPolicy replaces the process's VM-level StrictMode policy with one that has no
    // checks enabled.
    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
    StrictMode.setVmPolicy(builder.build());
    context = this;
    start = findViewById(R.id.start);
    start_new = findViewById(R.id.start_new);
    currentApiVersion = android.os.Build.VERSION.SDK_INT;
    // start and start_new run the same handler; when offline at creation, start is hidden and
    // start_new is shown instead.
    start.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Below API 23 hasPermission returns true, so the picker opens at once; otherwise the
        // system dialog is shown and onRequestPermissionsResult carries on.
        if (!hasPermission(PERMISSIONS_STORAGE[0]) || !hasPermission(PERMISSIONS_STORAGE[1])) {
          ActivityCompat.requestPermissions(LaunchActivity.this, PERMISSIONS_STORAGE, PERMISSIONS_READ_EXTERNAL_STORAGE);
        } else {
          getVideoFromGallery();
        }
      }
    });
    start_new.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!hasPermission(PERMISSIONS_STORAGE[0]) || !hasPermission(PERMISSIONS_STORAGE[1])) {
          ActivityCompat.requestPermissions(LaunchActivity.this, PERMISSIONS_STORAGE, PERMISSIONS_READ_EXTERNAL_STORAGE);
        } else {
          getVideoFromGallery();
        }
      }
    });

    // When offline, the promo grid and ad container are hidden and the collapsing header is
    // stretched to the full screen height, e.g. 1920 px on a 1080x1920 display, so the header
    // takes the whole screen.
    if (!isConnectedToInternet()) {
      findViewById(R.id.trMorerelative).setVisibility(View.GONE);
      findViewById(R.id.tryMore).setBackgroundResource(R.drawable.test_bg);
      findViewById(R.id.recycler_view_crosspromtion).setVisibility(View.GONE);
      findViewById(R.id.nativeAdContainer).setVisibility(View.GONE);
      ViewGroup.LayoutParams layoutParams = findViewById(R.id.collapsingLayout).getLayoutParams();
      layoutParams.height = context.getResources().getDisplayMetrics().heightPixels;
      findViewById(R.id.collapsingLayout).setLayoutParams(layoutParams);
      findViewById(R.id.start_new).setVisibility(View.VISIBLE);
      findViewById(R.id.start).setVisibility(View.GONE);

      AppBarLayout appbar = findViewById(R.id.appBarLayout);
      CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appbar.getLayoutParams();
      // A Behavior is set explicitly so that the drag callback can be attached to it even before
      // the first layout pass.
      AppBarLayout.Behavior behavior=new AppBarLayout.Behavior() ;
      params.setBehavior(behavior);

      // Returning false from canDrag stops the user from dragging the app bar to collapse the
      // full-height header.
      behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
        @Override
        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
          return false;
        }
      });
    } else {
      findViewById(R.id.nativeAdContainer).setVisibility(View.VISIBLE);
      findViewById(R.id.collapsingLayout).setBackgroundResource(R.drawable.test_bg_half);
      findViewById(R.id.recycler_view_crosspromtion).setVisibility(View.VISIBLE);
    }
    // Runs in both branches; when the request fails, the task returns null, so nothing is bound
    // and final_data stays null.
    new LoadCrossPromotionAd().execute();

    // Package broadcasts carry a package: URI, so the filter needs the "package" data scheme to
    // match them; the receiver is unregistered in onDestroy.
    appInstalledReceiver=new AppInstalledReciever();
    IntentFilter intentFilter=new IntentFilter();
    intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
    intentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
    intentFilter.addDataScheme("package");
    registerReceiver(appInstalledReceiver,intentFilter);
  }

  AppInstalledReciever appInstalledReceiver;

  @SuppressLint("StaticFieldLeak")
  public class LoadCrossPromotionAd extends AsyncTask<Void, Void, ArrayList<LaunchDataModel>> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    protected ArrayList<LaunchDataModel> doInBackground(Void... arg0) {
      return loadDataFromJson();
    }

    @Override
    protected void onPostExecute(final ArrayList<LaunchDataModel> data) {
      super.onPostExecute(data);
      // A null result (network or parse failure) or an empty list leaves the grid unbound and
      // final_data untouched.
      if (data != null) {
        if (data.size() > 0) {
          // final_data takes the dialog list only when the main list is also non-empty, so an
          // empty item_array disables the exit dialog too.
          if (launchDataListDialog != null && launchDataListDialog.size() > 0) {
            final_data = launchDataListDialog;
          }

          recyclerViewCrossPromo = findViewById(R.id.recycler_view_crosspromtion);
          // Three columns, so e.g. 7 apps fill rows of 3, 3 and 1.
          GridLayoutManager managerAdd = new GridLayoutManager(LaunchActivity.this, 3);
          recyclerViewCrossPromo.setLayoutManager(managerAdd);
          firstScreenCrossPromoAdapter = new FirstScreenCrossPromoAdapter(LaunchActivity.this, data);
          recyclerViewCrossPromo.setAdapter(firstScreenCrossPromoAdapter);
          recyclerViewCrossPromo.addOnItemTouchListener(new RecyclerItemClickListenerCrossPromo(LaunchActivity.this, new RecyclerItemClickListenerCrossPromo.onItemClickListener() {
            @Override
            public void OnItem(View v, int position) {
              // position indexes into data, the same list the adapter shows, so it matches the
              // tapped cell.
              String app_pakage = data.get(position).getApp_pakage();
              String link = "https://play.google.com/store/apps/details?id=" + app_pakage;
              actionView(link);
            }
          }));
        }
      }
    }

    /**
     * Downloads the JSON body with a GET (10 s connect and 10 s read timeouts), stores it in
     * preferences, then parses it. Any exception, including a timeout or an error status raised by
     * getInputStream, ends in null.
     */
    private ArrayList<LaunchDataModel> loadDataFromJson() {
      try {
        URL url = new URL("http://promo-host.example/mobilestores/cross_promo_videoapps/cross_promo_videoapps_firstscreen.json");
        HttpURLConnection urlConnection = (HttpURLConnection) url
                .openConnection();
        urlConnection.setRequestMethod("GET");

        urlConnection.setConnectTimeout(10000 /* milliseconds */);
        urlConnection.setReadTimeout(10000 /* milliseconds */);

        urlConnection.setDoOutput(false);

        // Starts the query
        urlConnection.connect();

        InputStream stream = urlConnection.getInputStream();

        BufferedReader reader;

        reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder buffer = new StringBuilder();
        String line = "";

        // readLine strips line endings, so each line gets a newline back; the JSON parser ignores
        // that whitespace.
        while ((line = reader.readLine()) != null) {
          buffer.append(line + "\n");
        }
        reader.close();
        urlConnection.disconnect();
        String str = buffer.toString();
        // The raw body is stored under prefs "string", key "jsonstring", MODE_PRIVATE. This
        // happens before parsing, so even a body that fails to parse is kept.
        SharedPreferences settings = getSharedPreferences("string", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("jsonstring", str);
        editor.apply();

        return fetchJsonData(str);
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }

    /**
     * Both item_array and item_array_dialog must exist, and every entry needs app_name,
     * app_package and icon_url; any missing key throws and the method returns null. Dialog entries
     * added before such a failure stay in launchDataListDialog. Entries whose package equals this
     * app's own are skipped.
     */
    private ArrayList<LaunchDataModel> fetchJsonData(String jsonString) {

      ArrayList<LaunchDataModel> launchDataArrayList = new ArrayList<>();
      try {
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONArray jsonArray = jsonObject.getJSONArray("item_array");
        JSONArray dialogJsonArray = jsonObject.getJSONArray("item_array_dialog");
        int i;
        for (i = 0; i < jsonArray.length(); i++) {
          LaunchDataModel launchDataModel = new LaunchDataModel();
          launchDataModel.setApp_name(jsonArray.getJSONObject(i).getString("app_name"));
          launchDataModel.setApp_pakage(jsonArray.getJSONObject(i).getString("app_package"));
          launchDataModel.setIcon_url(jsonArray.getJSONObject(i).getString("icon_url"));
          if (!jsonArray.getJSONObject(i).getString("app_package").equals(getPackageName())) {
            launchDataArrayList.add(launchDataModel);
          }
        }

        for (i = 0; i < dialogJsonArray.length(); i++) {
          LaunchDataModel launchDataModel = new LaunchDataModel();
          launchDataModel.setApp_name(dialogJsonArray.getJSONObject(i).getString("app_name"));
          launchDataModel.setApp_pakage(dialogJsonArray.getJSONObject(i).getString("app_package"));
          launchDataModel.setIcon_url(dialogJsonArray.getJSONObject(i).getString("icon_url"));
          if (!dialogJsonArray.getJSONObject(i).getString("app_package").equals(getPackageName())) {
            // Dialog entries go into the activity field rather than the return value;
            // onPostExecute reads them from there.
            launchDataListDialog.add(launchDataModel);
          }
        }

        return launchDataArrayList;
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }
  }

  /**
   * Opens the URL with ACTION_VIEW in whichever app handles it. When offline it only shows a
   * toast, and a failure to start, such as no matching activity, is caught and logged.
   */
  private void actionView(String url) {
    if (!isConnectedToInternet()) {
      Toast.makeText(LaunchActivity.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
      return;
    }
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    try{
      // Wrapped in try because unregisterReceiver throws IllegalArgumentException if the receiver
      // is not registered.
      unregisterReceiver(appInstalledReceiver);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Returns true as soon as any network reports CONNECTED; a null service, a null list or any
   * exception gives false.
   */
  private boolean isConnectedToInternet() {
    try {
      ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivity != null) {
        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        if (info != null) {
          for (NetworkInfo networkInfo : info) {
            if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
              return true;
            }
          }
        }
      }
    } catch (Exception e) {

    }
    return false;
  }

  private boolean hasPermission(String permission) {
    if (isMarshmallowOrAbove()) {
      return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
    return true;
  }

  /**
   * SDK_INT above 22 means API 23 or later, where storage permissions are granted at run time; on
   * earlier versions they are granted at install, so hasPermission returns true.
   */
  private boolean isMarshmallowOrAbove() {
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_EXTERNAL_STORAGE:
        if (grantResults.length > 0) {
          int grantResult = grantResults[0];
        }
        break;
      // Only grantResults[0] is checked before opening the picker; it is the result for the read
      // permission, the first one requested.
      case PERMISSIONS_READ_EXTERNAL_STORAGE:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          getVideoFromGallery();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    try {
      // A null data intent makes data.getData() throw; the outer catch ignores it silently, and
      // super.onActivityResult still runs.
      if (requestCode == REQUEST_CODE) {
        if (resultCode == RESULT_OK) {
          selectedVideoUri = data.getData();
          // On KitKat and later, the path always comes from ImageFilePath.getPath.
          if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            try {
              videopath = ImageFilePath.getPath(this, selectedVideoUri);
              MediaMetadataRetriever retriever = new MediaMetadataRetriever();
              retriever.setDataSource(videopath);
              duration = retriever
                      .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
              retriever.release();
              // Duration metadata is in milliseconds and only whole seconds are kept: "4500" gives
              // 4 and passes, while "800" gives 0 and is rejected. Missing metadata makes parseInt
              // throw, which shows "Corrupted file".
              dur = Integer.parseInt(duration);
              videoDuration = (int) (dur / 1000);
              if (videoDuration != 0) {
                // The extension match is case-sensitive over the listed pairs, so "clip.mp4" and
                // "CLIP.MP4" pass but "clip.Mp4" is rejected.
                if (videopath.endsWith("mp4") || videopath.endsWith("MP4")
                        || videopath.endsWith("avi")
                        || videopath.endsWith("AVI")
                        || videopath.endsWith("wmv")
                        || videopath.endsWith("WMV")
                        || videopath.endsWith("flv")
                        || videopath.endsWith("FLV")
                        || videopath.endsWith("3gp")
                        || videopath.endsWith("3GP")
                        || videopath.endsWith("mkv")
                        || videopath.endsWith("MKV")) {
                  // TextActivityNew receives the file path under the "videopath" extra.
                  Intent intent = new Intent(LaunchActivity.this, TextActivityNew.class);
                  intent.putExtra("videopath", videopath);
                  startActivity(intent);
                } else {
                  Toast.makeText(getApplicationContext(), "Supports mp4, avi, wmv, 3gp and mkv video formats only...", Toast.LENGTH_SHORT).show();
                }
              } else {
                Toast.makeText(getApplicationContext(), "File not supported....", Toast.LENGTH_SHORT).show();
              }
            } catch (Exception e) {
              e.printStackTrace();
              Toast.makeText(getApplicationContext(), "Corrupted file...", Toast.LENGTH_SHORT).show();

            }
          } else {
            if (currentApiVersion < Build.VERSION_CODES.KITKAT) {
              try {
                if (selectedVideoUri.toString().startsWith("file://")) {


            	/* try running on URI path for old devices too */
                  String[] separated = selectedVideoUri.toString()
                          .split("//");
                  String part1 = separated[0]; // 0
                  Log.i("part1>>>>>>>>>>", part1);
                  System.out.println("---" + part1);
                  String part2 = separated[1]; // 1
                  Log.i("part2>>>>>>>>>>", part2);
                  System.out.println("---" + part2);

                  int index = part2.indexOf("/");
                  String VideoPath = part2.substring(index + 1);

                  // Uri.decode keeps '+' as it is, unlike URLDecoder, which turns it into a space.
                  videopath = Uri.decode("/" + VideoPath);
                } else {
                  videopath = ImageFilePath.getPath(this, selectedVideoUri);
                }
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(videopath);
                duration = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                dur = Integer.parseInt(duration);
                videoDuration = (int) (dur / 1000);
                // Same duration and extension rules as the KitKat branch, with slightly different
                // toast texts.
                if (videoDuration != 0) {
                  if (videopath.endsWith("mp4")
                          || videopath.endsWith("MP4")
                          || videopath.endsWith("avi")
                          || videopath.endsWith("AVI")
                          || videopath.endsWith("wmv")
                          || videopath.endsWith("WMV")
                          || videopath.endsWith("flv")
                          || videopath.endsWith("FLV")
                          || videopath.endsWith("3gp")
                          || videopath.endsWith("3GP")
                          || videopath.endsWith("mkv")
                          || videopath.endsWith("MKV")) {
                    Intent intent = new Intent(LaunchActivity.this, TextActivityNew.class);
                    intent.putExtra("videopath", videopath);
                    startActivity(intent);
                  } else {
                    Toast.makeText(getApplicationContext(), "Video format not supported...",
                            Toast.LENGTH_SHORT).show();
                  }
                } else {
                  Toast.makeText(getApplicationContext(), "File not supported...",
                          Toast.LENGTH_SHORT).show();

                }
              } catch (Exception e) {

                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Corrupted file...", Toast.LENGTH_SHORT).show();
              }
            }
          }
        }
      }
    } catch (Exception e) {
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    // The exit dialog appears only when online and final_data holds at least one app; otherwise
    // back exits as usual.
    if (isConnectedToInternet() && final_data != null && final_data.size() > 0)
      exitConfirmDialog();
    else
      super.onBackPressed();
  }

  /**
   * The chooser's main target is ACTION_GET_CONTENT for any video type, with the MediaStore
   * ACTION_PICK offered as an extra choice; either result comes back under REQUEST_CODE.
   */
  private void getVideoFromGallery() {
    Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
    contentIntent.setType("video/*");
    Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    pickIntent.setType("video/*");

    Intent chooser = Intent.createChooser(contentIntent, "Select Video");
    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});
    startActivityForResult(chooser, REQUEST_CODE);
  }

  ImageView start, start_new;

  void exitConfirmDialog() {
    // Full-screen, transparent dialog themed with AppTheme; the later setCancelable(true) is the
    // one that holds, so back closes the dialog and keeps the activity open.
    final Dialog dialog = new Dialog(LaunchActivity.this, R.style.AppTheme);
    dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setContentView(R.layout.exit_confirm_dialog_layout_crosspromotion);
    dialog.setCancelable(false);
    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    dialog.setCancelable(true);
    recyclerViewAdd = dialog.findViewById(R.id.recycler);
    managerAdd = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    // Binds final_data directly; onBackPressed has already checked that it is non-empty.
    myAdapter = new MyAdapter(this, final_data);
    recyclerViewAdd.setAdapter(myAdapter);
    recyclerViewAdd.setLayoutManager(managerAdd);
    dialog.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // Calls the superclass back handling so the override above is not re-entered and the
        // dialog does not open again.
        LaunchActivity.super.onBackPressed();
      }
    });

    recyclerViewAdd.addOnItemTouchListener(new RecyclerItemClickListenerCrossPromo(LaunchActivity.this, new RecyclerItemClickListenerCrossPromo.onItemClickListener() {
      @Override
      public void OnItem(View v, int position) {

        // position indexes final_data, the list this dialog's adapter was given.
        String app_pakage = final_data.get(position).getApp_pakage();

        String link = "https://play.google.com/store/apps/details?id=" + app_pakage;
        actionView(link);
      }
    }));
    dialog.show();
  }
}
