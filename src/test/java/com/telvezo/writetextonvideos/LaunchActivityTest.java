/*
 * Starts LaunchActivity the way the host does and checks several paths. These are its online and
 * offline layouts, the storage permission and chooser steps for picking a video, and how a picked
 * Uri becomes a path for TextActivityNew. They also cover the promo grid and exit dialog filled
 * from the cross-promotion feed, and the package-added receiver the screen registers. Helpers
 * switch the device offline, wait for rows that load after setup, and read row labels.
 * MediaStoreVideos answers the one MediaStore query the media-document path makes.
 */
package com.telvezo.writetextonvideos;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvezo.writetextonvideos.fcm.AppInstalledReciever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** The launch screen, started as the Android host starts it; the promo stand-in serves its feed. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * A promo tap is expected to open this prefix followed by the tapped row's package.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Every network the device has reports DISCONNECTED. */
    private void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and Wi-Fi are both replaced with DISCONNECTED entries, so any network check on
        // this device reports no connection.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    private LaunchActivity startOffline() {
        // Connectivity must be cut before setup, because the screen picks its online or offline
        // layout while it is created.
        goOffline();
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private static RecyclerView grid(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view_crosspromtion);
    }

    private static LaunchActivity loaded(final LaunchActivity activity) throws InterruptedException {
        // The promo rows arrive some time after setup returns, so tests wait for the grid to hold
        // children before reading or tapping it.
        Screens.waitFor(() -> grid(activity).getChildCount() > 0);
        return activity;
    }

    private static String[] names(RecyclerView list, int id) {
        String[] names = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            // findViewByPosition only finds rows that are laid out, so this expects every row of
            // the list to be on screen.
            names[i] = ((TextView) list.getLayoutManager().findViewByPosition(i).findViewById(id)).getText().toString();
        }
        return names;
    }

    private static int resourceOf(View view) {
        // Gives the drawable resource id that a view's background was inflated from, which tells
        // which background each layout applied.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void onlineStartShowsTheStartButtonPromoGridAndAdContainer() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.start_new).getVisibility());
        assertEquals(View.VISIBLE, grid(activity).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nativeAdContainer).getVisibility());
        assertEquals(R.drawable.test_bg_half, resourceOf(activity.findViewById(R.id.collapsingLayout)));
    }

    @Test
    public void offlineStartFillsTheScreenWithStartNew() throws Exception {
        LaunchActivity activity = startOffline();
        assertEquals(View.GONE, activity.findViewById(R.id.trMorerelative).getVisibility());
        assertEquals(View.GONE, grid(activity).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.nativeAdContainer).getVisibility());
        assertEquals(R.drawable.test_bg, resourceOf(activity.findViewById(R.id.tryMore)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start_new).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.start).getVisibility());
        // Offline, the collapsing layout is stretched to the display's full height and the app bar
        // refuses drags, so the start_new screen can't be collapsed.
        assertEquals(app.getResources().getDisplayMetrics().heightPixels,
                activity.findViewById(R.id.collapsingLayout).getHeight());
        AppBarLayout appBar = (AppBarLayout) activity.findViewById(R.id.appBarLayout);
        Object behavior = ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior();
        // canDragView is declared on AppBarLayout.Behavior's superclass and isn't public, so it is
        // looked up there with getDeclaredMethod and opened with setAccessible.
        Method canDrag = AppBarLayout.Behavior.class.getSuperclass().getDeclaredMethod("canDragView", AppBarLayout.class);
        canDrag.setAccessible(true);
        // invoke returns a boxed Boolean, which is why it is compared with false as an object.
        assertEquals(false, canDrag.invoke(behavior, appBar));
    }

    private static Intent assertVideoChooser(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("video/*", content.getType());
        Intent pick = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        return chooser;
    }

    @Test
    public void startAsksForStorageThenOpensTheVideoChooser() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Without storage permission, the first click asks for it with request code 103 instead of
        // opening anything.
        activity.findViewById(R.id.start).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(103, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The user grants reading only: that is enough for the chooser.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(103, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertVideoChooser(activity);

        // With both granted, start opens the chooser at once.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.start).performClick();
        assertVideoChooser(activity);
    }

    /** MediaStore's videos, as the picker's media documents are looked up in them. */
    public static class MediaStoreVideos extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the lookup that getPath makes for a media document, _id=? with id 42, gets a
            // row, and that row holds the single projected _data column. Any other query gets an
            // empty cursor and so a null path.
            if ("_id=?".equals(selection) && "42".equals(args[0])) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/holiday.mp4"});
            }
            return cursor;
        }

        /**
         * Writes aren't supported: these return nothing and change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Intent pickThroughTheChooser(LaunchActivity activity, Uri picked) {
        // Both permissions are granted so the start click goes straight to the chooser, with no
        // permission request in between.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.start).performClick();
        // The picked Uri comes back as the data of the chooser's result, the way a picker answers
        // GET_CONTENT.
        shadowOf(activity).receiveResult(assertVideoChooser(activity), Activity.RESULT_OK, new Intent().setData(picked));
        // Null means the pick was rejected and nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pickedMediaDocumentOpensTheTextScreenWithItsPath() {
        String documents = "com.android.providers.media.documents";
        // A documents provider with this authority is made resolvable, so DocumentsContract treats
        // the built Uri as a document Uri.
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = documents;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        // Registering MediaStoreVideos under the "media" authority routes the query against
        // MediaStore's external video table to it.
        Robolectric.setupContentProvider(MediaStoreVideos.class, "media");
        // A duration of 1500 ms lets the file pass the screen's length check.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/DCIM/holiday.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "1500");

        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The document id "video:42" takes the media-document branch of ImageFilePath, which looks
        // up row 42 and gets back the holiday path.
        Intent started = pickThroughTheChooser(activity, DocumentsContract.buildDocumentUri(documents, "video:42"));

        assertEquals(TextActivityNew.class.getName(), started.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/holiday.mp4", started.getStringExtra("videopath"));
    }

    @Test
    public void pickedFileNeedsOneSecondAndAListedExtension() {
        // These durations bracket the one-second rule: 999 ms is refused and exactly 1000 ms is
        // accepted.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/clip.mov", MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/short.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "999");
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/clip.MKV", MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();

        // A .mov is refused by its extension even at 5000 ms, 999 ms is too short, and a file with
        // no recorded metadata counts as corrupted; each refusal starts nothing.
        assertNull(pickThroughTheChooser(activity, Uri.parse("file:///sdcard/clip.mov")));
        assertEquals("Supports mp4, avi, wmv, 3gp and mkv video formats only...", ShadowToast.getTextOfLatestToast());
        assertNull(pickThroughTheChooser(activity, Uri.parse("file:///sdcard/short.mp4")));
        assertEquals("File not supported....", ShadowToast.getTextOfLatestToast());
        assertNull(pickThroughTheChooser(activity, Uri.parse("file:///sdcard/unreadable.mp4")));
        assertEquals("Corrupted file...", ShadowToast.getTextOfLatestToast());
        // The upper-case .MKV passes, so the extension check ignores case, and the path is handed
        // to the text screen unchanged.
        assertEquals("/sdcard/clip.MKV",
                pickThroughTheChooser(activity, Uri.parse("file:///sdcard/clip.MKV")).getStringExtra("videopath"));
    }

    @Test
    public void promoGridListsOtherAppsAndOpensTheirStorePage() throws Exception {
        LaunchActivity activity = loaded(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        assertEquals(3, grid(activity).getAdapter().getItemCount());
        assertEquals("Video Cutter", names(grid(activity), R.id.tvCrossPromoFirst)[0]);
        // The raw feed is kept in the "string" preferences under "jsonstring", with the dialog
        // list included.
        String kept = app.getSharedPreferences("string", 0).getString("jsonstring", "");
        assertTrue(kept.contains("\"item_array_dialog\""));

        // Position 2 of the grid is the audio joiner entry, so its package completes the store
        // link.
        Screens.tap(grid(activity), 2);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE + "com.example.audiojoiner", store.getDataString());

        // Connectivity is checked on each tap, not only at start: once offline, a tap shows the
        // toast and starts nothing.
        goOffline();
        Screens.tap(grid(activity), 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backShowsTheExitDialogWithTheDialogApps() throws Exception {
        LaunchActivity activity = loaded(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        // Online, back opens the exit dialog instead of finishing, and the dialog lists its own
        // set of apps.
        activity.onBackPressed();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        final RecyclerView list = (RecyclerView) dialog.findViewById(R.id.recycler);
        // The dialog's rows are filled after it shows, so the test waits for them as it does for
        // the grid.
        Screens.waitFor(() -> list.getChildCount() > 0);
        assertEquals("Photo Collage", names(list, R.id.tv1)[0]);
        assertEquals("Video Compressor", names(list, R.id.tv1)[1]);

        Screens.tap(list, 1);
        assertEquals(STORE + "com.example.compressor", shadowOf(activity).getNextStartedActivity().getDataString());

        // Yes both dismisses the dialog and finishes the activity.
        dialog.findViewById(R.id.btnYes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOfflineLeavesAtOnce() throws Exception {
        LaunchActivity activity = startOffline();
        // Back is pressed only after final_data is set, so the screen's feed step has run before
        // the offline check.
        Screens.waitFor(() -> activity.final_data != null);
        activity.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installedPromotedAppIsNoLongerPromoted() {
        // Setup registers the screen's package-added receiver, which the end of this test shows is
        // gone after destroy.
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        SharedPreferences promo = app.getSharedPreferences(AppUtils.FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE);
        promo.edit().putString(AppUtils.APP_PACKAGE_NAME, "com.example.collage")
                .putString(AppUtils.APP_BANNER_URL, "http://promo-host.example/icons/collage.png").apply();

        // Idling the main looper delivers the broadcast, and a different package leaves both saved
        // entries alone.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.collage", promo.getString(AppUtils.APP_PACKAGE_NAME, null));

        // When the promoted package itself is added, the package and its banner URL are removed
        // together.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.collage")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(promo.contains(AppUtils.APP_PACKAGE_NAME));
        assertFalse(promo.contains(AppUtils.APP_BANNER_URL));

        // After destroy no AppInstalledReciever is left registered, so the screen unregisters what
        // it registered.
        controller.destroy();
        for (Object registered : shadowOf(app).getRegisteredReceivers()) {
            assertFalse(((org.robolectric.shadows.ShadowApplication.Wrapper) registered).broadcastReceiver
                    instanceof AppInstalledReciever);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedNeedsBothArraysAndLeavesThisAppOut() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // fetchJsonData is private in the inner task, so it is reached by reflection on an
        // instance built from this activity.
        Method fetch = LaunchActivity.LoadCrossPromotionAd.class.getDeclaredMethod("fetchJsonData", String.class);
        fetch.setAccessible(true);
        LaunchActivity.LoadCrossPromotionAd task = activity.new LoadCrossPromotionAd();
        String own = "{\"app_name\":\"Self\",\"app_package\":\"com.telvezo.writetextonvideos\",\"icon_url\":\"x\"}";
        String other = "{\"app_name\":\"Other\",\"app_package\":\"com.example.other\",\"icon_url\":\"y\"}";

        // A feed with item_array but no item_array_dialog parses to null rather than to a partial
        // list.
        assertNull(fetch.invoke(task, "{\"item_array\":[" + other + "]}"));
        // Of the two item_array entries, the one whose app_package is this app's own package is
        // dropped, leaving one. The feed key app_package lands in the app_pakage field.
        ArrayList<LaunchDataModel> grid = (ArrayList<LaunchDataModel>) fetch.invoke(task,
                "{\"item_array\":[" + own + "," + other + "],\"item_array_dialog\":[" + own + "]}");
        assertEquals(1, grid.size());
        assertEquals("com.example.other", grid.get(0).getApp_pakage());
    }
}
