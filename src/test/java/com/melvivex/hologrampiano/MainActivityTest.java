/*
 * Robolectric tests that drive MainActivity through an ActivityController and check what the user
 * would see and hear. Each test builds the activity with launch (or launchAfterAd, which first
 * saves a fresh launch ad time), then acts through the helpers tap, touch and answerVideoOffer. It
 * then reads views, toasts, the started intent, and fields reached by reflection such as
 * CameraView's camera, the jingle player and the SoundPool. SFun's saved values, the static launch
 * ad handler and wazzAdvertising are shared between the test and the activity, so values written
 * before launch decide what the activity does.
 */
package com.melvivex.hologrampiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.media.AudioPlaybackConfiguration;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
// The app runs in landscape, on a screen wider than the piano.
@Config(qualifiers = "w640dp-h360dp-land")
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Every data source gets a 600 ms clip with no preparation delay, so the jingle read from the
     * field named open can start as soon as it is asked to.
     */
    @Before
    public void setUp() {
        // The host's MediaPlayer gives null for media it knows nothing of.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600, 0));
    }

    private void launch() {
        // setup() takes the activity through create, start and resume and makes it visible; window
        // focus is then given as a shown window would get it.
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
    }

    // A launch ad shown just now keeps the poll from showing another.
    private void launchAfterAd() {
        // Saves now as epoch milliseconds, so checkWazzAdShow sees a gap under 24 hours and gives
        // false.
        new SFun(RuntimeEnvironment.getApplication()).setVar("wazzad_showtime", String.valueOf(System.currentTimeMillis()));
        launch();
    }

    private void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted to the main looper (dialog answers, handler posts, toasts)
        // before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int id, int action) {
        // Down and event time 0, meta state 0, point (1, 1) in the view's own coordinates; the
        // event goes straight to that view.
        activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private int imageOf(int id) {
        ImageView view = (ImageView) activity.findViewById(id);
        // 0 means no image is shown; Android never gives a resource the id 0, so this can't be
        // mistaken for a real image.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private Camera camera() {
        // Reads CameraView's private camera field, which is null until open() runs and again after
        // onPause releases it.
        return ReflectionHelpers.getField(activity.findViewById(R.id.camera), "camera");
    }

    private void choosePiano(int chooseId) {
        launch();
        tap(R.id.button1_start);
        tap(chooseId);
    }

    /**
     * The latest dialog must be the video offer for a locked piano; idling afterwards lets the
     * answer's work finish.
     */
    private void answerVideoOffer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchShowsMenuWithButtonsSizedFromTheirImages() {
        launch();
        // Screen height in pixels; both button widths are 40% of it and their heights keep their
        // image's ratio. With a 360 px high screen, start is 144 by 36 and more is 144 by 72.
        int shh = activity.getResources().getDisplayMetrics().heightPixels;
        View start = activity.findViewById(R.id.button1_start);
        View more = activity.findViewById(R.id.button2_more);
        assertEquals(View.VISIBLE, visibility(R.id.menu));
        // button1 is 200x50 and button2 200x100.
        assertEquals((int) (shh * 0.4), start.getWidth());
        assertEquals((int) (shh * 0.4 * 0.25), start.getHeight());
        assertEquals((int) (shh * 0.4), more.getWidth());
        assertEquals((int) (shh * 0.4 * 0.5), more.getHeight());
    }

    @Test
    public void startShowsChooserWithOpenedAndLockedPianos() {
        // Saving "blue" as open unlocks piano 3 only; "green" stays unset, so piano 2 still shows
        // its lock.
        new SFun(RuntimeEnvironment.getApplication()).setVar("blue", "open");
        launch();
        tap(R.id.button1_start);
        assertEquals(View.INVISIBLE, visibility(R.id.menu));
        assertEquals(View.VISIBLE, visibility(R.id.choose_layout));
        assertEquals(R.mipmap.ic_lock_2, imageOf(R.id.choose2));
        assertEquals(R.mipmap.ic_3, imageOf(R.id.choose3));
    }

    @Test
    public void moreSearchesTheStoreAndStopsTheLaunchAdPoll() {
        launchAfterAd();
        // After launchAfterAd the launch ad poll is still scheduled; tapping More must remove it
        // as well as open the store search.
        assertTrue(MainActivity.WazzWaitHdl.hasCallbacks(MainActivity.WazzWaitRun));
        tap(R.id.button2_more);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:ExampleStudio", intent.getDataString());
        assertFalse(MainActivity.WazzWaitHdl.hasCallbacks(MainActivity.WazzWaitRun));

        // With no store app the web store is opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExampleStudio"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        tap(R.id.button2_more);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void pianoOneShowsOverTheCameraWithTorchAndSizedKeys() {
        // With the permission granted before the piano opens, the camera opens without any
        // request.
        grantCamera();
        choosePiano(R.id.choose1);
        assertEquals(View.INVISIBLE, visibility(R.id.choose_layout));
        assertEquals(View.VISIBLE, visibility(R.id.piano_layout));
        assertEquals(R.mipmap.piano_1, imageOf(R.id.pianoimg));
        // The key layouts are placed from where the piano image is drawn. For a drawn image 600
        // wide at left 0 and 400 high, the big keys end at x 600, the small keys start at x 48 (8%
        // in) and are 80 high (a fifth).
        int[] piano = new SFun(activity).getBitmapPositionInsideImageView((ImageView) activity.findViewById(R.id.pianoimg));
        assertEquals(piano[0] + piano[2], activity.findViewById(R.id.buttons_big_layout).getRight());
        assertTrue(activity.findViewById(R.id.buttons_big_layout).getWidth() > 0);
        assertEquals((int) (piano[0] + piano[2] * 0.08), activity.findViewById(R.id.buttons_sml_layout1).getLeft());
        assertEquals(piano[3] / 5, activity.findViewById(R.id.buttons_sml_layout1).getHeight());
        assertTrue(shadowOf(camera()).isPreviewing());
        // Torch is on while a piano is shown; the back and pause tests check that it goes off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
    }

    @Test
    public void touchedKeysLightUpAndPlayTheirOwnSound() {
        // No camera permission here: keys must work whether or not the camera is open.
        choosePiano(R.id.choose1);
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        touch(R.id.piano_big3, MotionEvent.ACTION_DOWN);
        assertEquals(R.mipmap.piano_1_big, imageOf(R.id.piano_big3));
        // Each key plays its own raw sound: big key 3 plays sound3 and small key 2 plays sound12.
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.sound3));
        touch(R.id.piano_big3, MotionEvent.ACTION_UP);
        // Lifting the finger takes the lit image away again, leaving the key with no drawable.
        assertEquals(0, imageOf(R.id.piano_big3));
        touch(R.id.piano_sml2, MotionEvent.ACTION_DOWN);
        assertEquals(R.mipmap.piano_1_sml, imageOf(R.id.piano_sml2));
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.sound12));
        touch(R.id.piano_sml2, MotionEvent.ACTION_UP);
        assertEquals(0, imageOf(R.id.piano_sml2));
    }

    @Test
    public void watchedVideoOpensPianoTwoForGood() {
        choosePiano(R.id.choose2);
        // Piano 2 is locked, so choosing it shows the video offer instead of the piano.
        assertEquals(View.INVISIBLE, visibility(R.id.piano_layout));
        // Accepting lets the video run to an unskipped end, which must play the jingle, show piano
        // 2's unlock popup, swap its chooser icon and save "green" as open.
        answerVideoOffer(AlertDialog.BUTTON_POSITIVE);
        MediaPlayer jingle = ReflectionHelpers.getField(activity, "open");
        assertTrue(jingle.isPlaying());
        assertEquals(View.VISIBLE, visibility(R.id.popup_layout));
        assertEquals(R.mipmap.piano_open2, imageOf(R.id.popup));
        assertEquals(R.mipmap.ic_2, imageOf(R.id.choose2));
        assertEquals("open", new SFun(activity).getVar("green"));

        // Once unlocked, the same choice opens piano 2 with its own key images.
        tap(R.id.choose2);
        assertEquals(View.VISIBLE, visibility(R.id.piano_layout));
        assertEquals(R.mipmap.piano_2, imageOf(R.id.pianoimg));
        touch(R.id.piano_big1, MotionEvent.ACTION_DOWN);
        assertEquals(R.mipmap.piano_2_big, imageOf(R.id.piano_big1));
    }

    @Test
    public void skippedVideoOrCancelOpensNothing() {
        choosePiano(R.id.choose3);
        // Declining, then a skipped video report, then a hide: none of these may unlock, so "blue"
        // still reads "" and piano 3 keeps its lock.
        answerVideoOffer(AlertDialog.BUTTON_NEGATIVE);
        activity.onVideoCompleted("rewardedVideo", true);
        activity.onHide();
        assertEquals(View.INVISIBLE, visibility(R.id.popup_layout));
        assertEquals("", new SFun(activity).getVar("blue"));
        assertEquals(R.mipmap.ic_lock_3, imageOf(R.id.choose3));
    }

    @Test
    public void tapHidesThePopup() {
        choosePiano(R.id.choose3);
        answerVideoOffer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.mipmap.piano_open3, imageOf(R.id.popup));
        // Tapping anywhere on the popup layout hides it.
        tap(R.id.popup_layout);
        assertEquals(View.INVISIBLE, visibility(R.id.popup_layout));
    }

    @Test
    public void backShowsTheMenuAndLeavesFromIt() {
        grantCamera();
        choosePiano(R.id.choose1);
        // Back from a piano returns to the menu with the torch off while the preview keeps
        // running.
        tap(R.id.back);
        assertEquals(View.VISIBLE, visibility(R.id.menu));
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
        assertTrue(shadowOf(camera()).isPreviewing());

        tap(R.id.button1_start);
        // Back from the chooser only goes to the menu; a second back, from the menu, finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, visibility(R.id.menu));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraPermissionAnswerDecides() {
        choosePiano(R.id.choose1);
        // Without the permission, choosing a piano asks for the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_notgranted), ShadowToast.getTextOfLatestToast());
        // An empty result, as from a cancelled request, counts as a denial: the same toast and
        // still no camera.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(activity.getString(R.string.permission_notgranted), ShadowToast.getTextOfLatestToast());
        assertNull(camera());
        // Only a granted answer opens the camera.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.permission_granted), ShadowToast.getTextOfLatestToast());
        assertNotNull(camera());
    }

    @Test
    public void everyThirdScreenChangeShowsAnAd() {
        // Starting after a fresh launch ad keeps that ad from adding a toast. Screen changes here
        // are start, choose, back, start: the first and fourth show an ad, the second and third
        // none, so the count stays 1.
        launchAfterAd();
        tap(R.id.button1_start);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Interstitial ad"));
        tap(R.id.choose1);
        tap(R.id.back);
        assertEquals(1, ShadowToast.shownToastCount());
        // The Wazz ad goes first once it is ready.
        MainActivity.wazzAdvertising.loadAd(true);
        tap(R.id.button1_start);
        assertEquals("Wazz ad", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void launchAdShowsOnceReadyAndNotAgainTooSoon() {
        // With no saved time the launch ad shows at once and its time is saved.
        launch();
        assertEquals("Wazz ad", ShadowToast.getTextOfLatestToast());
        long shown = Long.parseLong(new SFun(activity).getVar("wazzad_showtime"));
        assertTrue(System.currentTimeMillis() - shown < 60000);

        ShadowToast.reset();
        // A second launch within the interval finds no ad ready and leaves the poll scheduled; no
        // toast is shown and the saved time is kept.
        launch();
        assertFalse(MainActivity.wazzAdvertising.isAdReady());
        assertTrue(MainActivity.WazzWaitHdl.hasCallbacks(MainActivity.WazzWaitRun));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(String.valueOf(shown), new SFun(activity).getVar("wazzad_showtime"));
    }

    @Test
    public void pauseReleasesTheCameraAndResumeOpensItAgain() {
        grantCamera();
        choosePiano(R.id.choose1);
        Camera before = camera();
        // Pausing must turn the torch off and release the camera; resuming opens a new one and
        // previews again.
        controller.pause();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, before.getParameters().getFlashMode());
        assertTrue(shadowOf(before).isReleased());
        controller.resume();
        assertTrue(shadowOf(camera()).isPreviewing());
        controller.pause().stop();
        // Stopping removes the launch ad poll from the static handler.
        assertFalse(MainActivity.WazzWaitHdl.hasCallbacks(MainActivity.WazzWaitRun));
        MediaPlayer open = ReflectionHelpers.getField(activity, "open");
        SoundPool soundPool = ReflectionHelpers.getField(activity, "soundPool");
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(open).getState());
        // Destroying must release both the jingle player (state END) and the SoundPool, whose
        // released state is read from its private mState field.
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, (int) ReflectionHelpers.getField(soundPool, "mState"));
    }
}
