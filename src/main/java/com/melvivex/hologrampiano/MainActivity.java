/*
 * Runs a full-screen piano played over a camera preview. onCreate loads seventeen sound samples,
 * sizes the menu buttons from the screen height and bitmap aspect ratios, and wires the menu and
 * chooser listeners. The start button opens a chooser of three pianos; the second and third stay
 * locked until openPiano stores a flag after an unskipped rewarded video closes. showCam lays out
 * the key overlays from the piano bounds that onWindowFocusChanged saves, so window focus must
 * arrive before a piano is picked. yesClick gates the start, more, chooser and back actions, and
 * countGames spaces out interstitial ads in showAd.
 */
package com.melvivex.hologrampiano;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.ArrayList;
import java.util.Calendar;

import org.wazzapps.sdk.WazzAdvertising;
import org.wazzapps.sdk.WazzTrackedActivity;

/**
 * Acts as the callback target for GameState, CameraView and the rewarded-video SDK, so their
 * events come back into this activity's UI state.
 */
public class MainActivity extends AppCompatActivity implements GameState.GameStateCallback, CameraView.CameraViewCallback, IUnityAdsListener, WazzTrackedActivity {
    private static final String TAG = "MainActivity";
    private CameraView camera;
    private SoundPool soundPool;
    private MediaPlayer open;
    public GameState gameState;
    /**
     * Cleared only by myfinish, which timerRun calls; set true again by the two GameState
     * callbacks and by showUnityAd.
     */
    private boolean yesClick = true;
    private boolean mainScreen = true;
    /**
     * Number of the piano last tapped in the chooser, 1 to 3; openPiano reads it to decide which
     * unlock flag to store.
     */
    private int choose = 1;
    /**
     * SoundPool sample ids for the ten big keys, where key piano_big i plays entry i-1.
     */
    private ArrayList<Integer> soundIdBig = new ArrayList<>();
    /**
     * Sample ids for the seven small keys, where key piano_sml i plays entry i-1.
     */
    private ArrayList<Integer> soundIdSml = new ArrayList<>();
    /**
     * Counts showAd calls; an ad is attempted whenever the count before the increment is divisible
     * by 3.
     */
    private int countGames = 0;
    private float ratio3;
    /**
     * Screen width and height in pixels, read once in onCreate.
     */
    private int shw, shh;
    /**
     * Bounds of the piano bitmap drawn inside pianoimg; they stay zero until onWindowFocusChanged
     * has run.
     */
    private int pianoHeight, pianoWidth, pianoLeft, pianoTop;
    public GAdv adV;
    public static WazzAdvertising wazzAdvertising;
    /**
     * Outcome of the last rewarded video; onHide unlocks a piano only when it is false.
     */
    private boolean skipVideo;
    /**
     * Static so that the static WazzWaitRun can record the ad show time through it.
     */
    public static SFun sFun;
    public static Handler WazzWaitHdl = new Handler();

    @Override
    public String getActivityName() { return TAG; }

    /**
     * Polls every 500 ms until the interstitial is ready, then shows it once, stores the current
     * time in milliseconds and stops reposting; startGame, the more button and onStop end the
     * polling early.
     */
    public static Runnable WazzWaitRun = new Runnable() {
        public void run() {
            if ( wazzAdvertising.isAdReady() ) {
                wazzAdvertising.showAd();
                long curTime = Calendar.getInstance().getTimeInMillis();
                sFun.setVar("wazzad_showtime", String.valueOf(curTime));
            } else {
                WazzWaitHdl.postDelayed( WazzWaitRun, 500 );
            }
        }
    };

    /**
     * When run, timerRun calls myfinish and so blocks the menu actions; repeat removes any pending
     * run.
     */
    final Handler timerHdl = new Handler();
    final Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            myfinish();
        }
    };

    /**
     * Request codes for runtime permissions; onRequestPermissionsResult handles all three the same
     * way.
     */
    private final int REQUEST_CAMERA = 1;
    private final int REQUEST_WRITE = 2;
    private final int REQUEST_READ = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before setContentView adds content, so these
        // window calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate( savedInstanceState );
        setContentView(R.layout.activity_main);
        adV = new GAdv(this);
        camera = (CameraView) findViewById( R.id.camera );
        camera.setCallback(this);

        // sFun must exist before loadAd reads checkWazzAdShow and before the posted WazzWaitRun
        // runs, which is after onCreate returns.
        sFun = new SFun(this);
        wazzAdvertising = new WazzAdvertising(this);
        wazzAdvertising.loadAd(sFun.checkWazzAdShow());
        WazzWaitHdl.post(WazzWaitRun);

        // Sound played by openPiano when a piano is unlocked.
        open = MediaPlayer.create(this, R.raw.open);
        gameState = new GameState(this);
        gameState.setCallback(this);
        // Up to five streams play at once; load returns ids in call order, so sound1 to sound10
        // map to the big keys and sound11 to sound17 to the small keys.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
        soundIdBig.add(soundPool.load(this, R.raw.sound1, 1));
        soundIdBig.add(soundPool.load(this, R.raw.sound2, 1));
        soundIdBig.add(soundPool.load(this, R.raw.sound3, 1));
        soundIdBig.add(soundPool.load(this, R.raw.sound4, 1));
        soundIdBig.add(soundPool.load(this, R.raw.sound5, 1));
        soundIdBig.add(soundPool.load(this, R.raw.sound6, 1));
        soundIdBig.add(soundPool.load(this, R.raw.sound7, 1));
        soundIdBig.add(soundPool.load(this, R.raw.sound8, 1));
        soundIdBig.add(soundPool.load(this, R.raw.sound9, 1));
        soundIdBig.add(soundPool.load(this, R.raw.sound10, 1));
        soundIdSml.add(soundPool.load(this, R.raw.sound11, 1));
        soundIdSml.add(soundPool.load(this, R.raw.sound12, 1));
        soundIdSml.add(soundPool.load(this, R.raw.sound13, 1));
        soundIdSml.add(soundPool.load(this, R.raw.sound14, 1));
        soundIdSml.add(soundPool.load(this, R.raw.sound15, 1));
        soundIdSml.add(soundPool.load(this, R.raw.sound16, 1));
        soundIdSml.add(soundPool.load(this, R.raw.sound17, 1));

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });

        // Registers this activity for video events, which reach onHide and onVideoCompleted.
        UnityAds.init(this, "UNITY_GAME_ID", this);
        UnityAds.setListener(this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        shh = displaymetrics.heightPixels;
        shw = displaymetrics.widthPixels;
        Log.d(TAG, "display: "+shw+" "+shh);

        // Each ratio is bitmap height over width, so a button keeps its image's shape; for example
        // shh 1080 gives width 432, and a 400 by 200 image gives height 216.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.mipmap.button1);
        float ratio1 = bd.getBitmap().getHeight() / (float)bd.getBitmap().getWidth();
        BitmapDrawable bd2 = (BitmapDrawable) getResources().getDrawable(R.mipmap.button2);
        float ratio2 = bd2.getBitmap().getHeight() / (float)bd2.getBitmap().getWidth();

        BitmapDrawable bd3 = (BitmapDrawable) getResources().getDrawable(R.mipmap.piano_1);
        ratio3 = bd3.getBitmap().getHeight() / (float)bd3.getBitmap().getWidth();

        findViewById(R.id.button1_start).getLayoutParams().width = (int) (shh*0.4);
        findViewById(R.id.button1_start).getLayoutParams().height = (int) (shh*0.4*ratio1);
        findViewById(R.id.button2_more).getLayoutParams().width = (int) (shh*0.4);
        findViewById(R.id.button2_more).getLayoutParams().height = (int) (shh*0.4*ratio2);
        findViewById(R.id.button2_more).getLayoutParams().width = (int) (shh*0.4);
        findViewById(R.id.button2_more).getLayoutParams().height = (int) (shh*0.4*ratio2);

        // The back view returns to the menu through repeat, so it respects yesClick.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeat();
            }
        });

        // These empty listeners make the overlay views clickable, so taps on them are consumed
        // instead of falling through to the views underneath.
        findViewById(R.id.loading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.inner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.choose_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Tapping the unlock popup hides it.
        findViewById(R.id.popup_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.INVISIBLE);
            }
        });


        findViewById(R.id.button1_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesClick) {
                    startGame();
                }
            }
        });


        // Opens a store search through the market scheme and falls back to a web URL when no app
        // handles that scheme, then stops the ad polling.
        findViewById(R.id.button2_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesClick) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExampleStudio")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:ExampleStudio")));
                    }
                    WazzWaitHdl.removeCallbacks(WazzWaitRun);
                }
            }
        });


        // Looks up choose1 to choose3 by name; finalI is copied so that each listener keeps its
        // own piano number.
        for(int i = 1; i <= 3; i++){
            final int finalI = i;
            int chooseId = getResources().getIdentifier("choose"+i, "id", getPackageName());
            findViewById(chooseId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (yesClick) {
                        if (finalI == 1) {
                            choose = 1;
                            showCam(R.mipmap.piano_1, R.mipmap.piano_1_big, R.mipmap.piano_1_sml);
                        } else if (finalI == 2) {
                            // choose is set before the lock check, so a video started from here
                            // unlocks this piano in openPiano.
                            choose = 2;
                            //Unlocked once a Unity video has been watched
                            if (!sFun.getVar("green").equals("")){
                                showCam(R.mipmap.piano_2, R.mipmap.piano_2_big, R.mipmap.piano_2_sml);
                            } else {
                                showUnityAd();
                            }
                        } else if (finalI == 3) {
                            choose = 3;
                            if (!sFun.getVar("blue").equals("")){
                                showCam(R.mipmap.piano_3, R.mipmap.piano_3_big, R.mipmap.piano_3_sml);
                            } else {
                                showUnityAd();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the chosen piano image; mipmapKeyId and mipmapKeyId2 are the highlight images drawn on
     * pressed big and small keys. All overlay sizes come from the bounds saved by
     * onWindowFocusChanged.
     */
    public void showCam(int mipmapId, final int mipmapKeyId, final int mipmapKeyId2){
        camera.enableFlash(true);
        findViewById(R.id.choose_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.inner).setBackgroundResource(0);
        findViewById(R.id.piano_layout).setVisibility(View.VISIBLE);
        ((ImageView)findViewById(R.id.pianoimg)).setImageResource(mipmapId);

        // The aspect ratios are taken from the first piano's key bitmaps for all three pianos.
        BitmapDrawable bd4 = (BitmapDrawable) getResources().getDrawable(R.mipmap.piano_1_big);
        float ratio4 = bd4.getBitmap().getHeight() / (float)bd4.getBitmap().getWidth();
        BitmapDrawable bd5 = (BitmapDrawable) getResources().getDrawable(R.mipmap.piano_1_sml);
        float ratio5 = bd5.getBitmap().getHeight() / (float)bd5.getBitmap().getWidth();
        // The right margin lines the big-key column up with the piano's right edge; with shw 1920,
        // pianoLeft 160 and pianoWidth 1600 it is 160. The width uses piano_big10's current
        // measured height, which is zero before that view has been laid out.
        RelativeLayout.LayoutParams big_btn = (RelativeLayout.LayoutParams) findViewById(R.id.buttons_big_layout).getLayoutParams();
        big_btn.topMargin = (int) (pianoHeight*(0.03));
        big_btn.bottomMargin = (int) (pianoHeight*(0.03));
        big_btn.rightMargin = shw-pianoWidth-pianoLeft;
        big_btn.width = (int) (findViewById(R.id.piano_big10).getHeight()/ratio4);
        findViewById(R.id.buttons_big_layout).setLayoutParams(big_btn);

        // All three small-key groups start 8% of the piano width in from its left edge.
        // pianoHeight/4/3 is integer division before dividing by ratio5: 900 gives 225, then 75,
        // and with ratio5 0.5 the width is 150.
        RelativeLayout.LayoutParams sml_btn = (RelativeLayout.LayoutParams) findViewById(R.id.buttons_sml_layout1).getLayoutParams();
        sml_btn.bottomMargin = (int) (pianoHeight*(0.09));
        sml_btn.leftMargin = (int) (pianoLeft+pianoWidth*(0.08));
        sml_btn.width = (int) (pianoHeight/4/3/ratio5);
        sml_btn.height = pianoHeight / 5;
        findViewById(R.id.buttons_sml_layout1).setLayoutParams(sml_btn);

        // The middle group is 30% of the piano height tall; the outer groups are a fifth each,
        // pulled 9% in from the bottom and the top.
        RelativeLayout.LayoutParams sml_btn2 = (RelativeLayout.LayoutParams) findViewById(R.id.buttons_sml_layout2).getLayoutParams();
        sml_btn2.leftMargin = (int) (pianoLeft+pianoWidth*(0.08));
        sml_btn2.width = (int) (pianoHeight/4/3/ratio5);
        sml_btn2.height = (int) (pianoHeight*0.3);
        findViewById(R.id.buttons_sml_layout2).setLayoutParams(sml_btn2);

        RelativeLayout.LayoutParams sml_btn3 = (RelativeLayout.LayoutParams) findViewById(R.id.buttons_sml_layout3).getLayoutParams();
        sml_btn3.topMargin = (int) (pianoHeight*(0.09));
        sml_btn3.leftMargin = (int) (pianoLeft+pianoWidth*(0.08));
        sml_btn3.width = (int) (pianoHeight/4/3/ratio5);
        sml_btn3.height = pianoHeight / 5;
        findViewById(R.id.buttons_sml_layout3).setLayoutParams(sml_btn3);

        // Each showCam call replaces the listeners, so the highlight image always matches the
        // latest chosen piano.
        for(int i = 1; i <= 10; i++) {
            int keyId = getResources().getIdentifier("piano_big" + i, "id", getPackageName());
            final int finalI = i;
            findViewById(keyId).setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent e) {
                    //Pressed key shows the highlight and plays its sound
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:{
                            ((ImageView)v).setImageResource(mipmapKeyId);
                            // Plays at full left and right volume, priority 0, no loop, normal
                            // rate.
                            soundPool.play(soundIdBig.get(finalI-1), 1, 1, 0, 0, 1);
                            break;
                        }
                        case MotionEvent.ACTION_UP:{
                            ((ImageView)v).setImageResource(0);
                        }
                    }
                    // Returning true keeps the rest of the gesture coming to this view, which is
                    // what lets ACTION_UP clear the highlight.
                    return true;
                }
            });
        }
        for(int i = 1; i <= 7; i++) {
            int keyId = getResources().getIdentifier("piano_sml" + i, "id", getPackageName());
            final int finalI = i;
            findViewById(keyId).setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent e) {
                    //Pressed key shows the highlight and plays its sound
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:{
                            ((ImageView)v).setImageResource(mipmapKeyId2);
                            soundPool.play(soundIdSml.get(finalI-1), 1, 1, 0, 0, 1);
                            break;
                        }
                        case MotionEvent.ACTION_UP:{
                            ((ImageView)v).setImageResource(0);
                        }
                    }
                    return true;
                }
            });
        }
        // If the camera permission is already held, the camera opens at once; otherwise it opens
        // later in onRequestPermissionsResult once the user grants it.
        showAd();

        if(requestPermission(new String[] {Manifest.permission.CAMERA}, REQUEST_CAMERA)) {
            resultRequest(REQUEST_CAMERA);
        }
    }

    /**
     * Called from onHide after an unskipped video. Rewinds and replays the unlock sound even if it
     * is still playing, then stores the flag that startGame and the chooser check; for piano 1
     * only the popup appears.
     */
    public void openPiano () {
        if(open.isPlaying()){
            open.pause();
        }
        open.seekTo(0);
        open.start();
        findViewById(R.id.popup_layout).setVisibility(View.VISIBLE);
        if (choose == 2){
            sFun.setVar("green", "open");
            ((ImageView)findViewById(R.id.choose2)).setImageResource(R.mipmap.ic_2);
            ((ImageView)findViewById(R.id.popup)).setImageResource(R.mipmap.piano_open2);

        } else if (choose == 3){
            sFun.setVar("blue", "open");
            ((ImageView)findViewById(R.id.choose3)).setImageResource(R.mipmap.ic_3);
            ((ImageView)findViewById(R.id.popup)).setImageResource(R.mipmap.piano_open3);
        }
    }

    /**
     * Runs on every focus change, losing focus included; the helper returns left, top, width and
     * height in that order.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        int pianoValues[] = sFun.getBitmapPositionInsideImageView((ImageView)findViewById(R.id.pianoimg));
        pianoLeft = pianoValues[0];
        pianoTop = pianoValues[1];
        pianoWidth = pianoValues[2];
        pianoHeight = pianoValues[3];
    }

    /**
     * Because countGames starts at 0, calls 1, 4, 7 and so on try an ad; the ready interstitial
     * wins, otherwise adV is asked to show one. The count rises on every call.
     */
    private void showAd() {
        if (countGames%3 == 0){
            if ( wazzAdvertising.isAdReady() )
                wazzAdvertising.showAd();
            else {
                adV.showAD(0);
            }
        }
        countGames++;
    }

    /**
     * Moves from the menu to the chooser and redraws the lock icons; an empty stored flag means
     * the piano is still locked.
     */
    public void startGame() {
        findViewById(R.id.menu).setVisibility(View.INVISIBLE);
        findViewById(R.id.choose_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.piano_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.popup_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.inner).setBackgroundResource(R.mipmap.bg);
        if (!sFun.getVar("green").equals("")){
            ((ImageView)findViewById(R.id.choose2)).setImageResource(R.mipmap.ic_2);
        } else {
            ((ImageView)findViewById(R.id.choose2)).setImageResource(R.mipmap.ic_lock_2);
        }
        if (!sFun.getVar("blue").equals("")){
            ((ImageView)findViewById(R.id.choose3)).setImageResource(R.mipmap.ic_3);
        } else {
            ((ImageView)findViewById(R.id.choose3)).setImageResource(R.mipmap.ic_lock_3);
        }
        showAd();
        WazzWaitHdl.removeCallbacks(WazzWaitRun);

    }

    /**
     * Blocks every action gated by yesClick until a GameState callback or showUnityAd sets it
     * again.
     */
    public void myfinish() {
        if(yesClick){
            yesClick = false;
        }
    }

    /**
     * Shows the menu over whatever layout is open, cancels a pending timerRun, turns the flash off
     * and resumes the camera preview.
     */
    public void repeat() {
        if (yesClick) {
            mainScreen = true;
            showAd();
            findViewById(R.id.menu).setVisibility(View.VISIBLE);
            timerHdl.removeCallbacks(timerRun);
            camera.enableFlash(false);
            camera.resumeCamera();
        }
    }

    /**
     * An invisible menu means the chooser or a piano is on screen, so back returns to the menu;
     * otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.menu).getVisibility() == View.INVISIBLE){
            repeat();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Points the video SDK at this activity again, resumes the camera view, then calls
     * resumeCamera once more 500 ms later.
     */
    @Override
    public void onResume() {
        super.onResume();
        UnityAds.changeActivity(this);
        UnityAds.setListener(this);
        if (camera != null){
            camera.onResume();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                camera.resumeCamera();
            }
        }, 500);

    }

    /**
     * Both players are released here, so no sound can be played after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        open.release();
        soundPool.release();
    }

    /**
     * The flash is switched off before the camera view is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        camera.enableFlash(false);
        if (camera != null){
            camera.onPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ad polling so that an interstitial does not appear while the activity is
        // hidden.
        WazzWaitHdl.removeCallbacks(WazzWaitRun);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
    }

    @Override
    public void onRepeatGameEnd() {
        yesClick = true;
    }

    @Override
    public void onStartGameEnd() {
        yesClick = true;
    }

    /**
     * Asks whether to watch a video to unlock a piano. OK shows it only when both SDK checks pass,
     * otherwise it shows a toast; Cancel closes the dialog.
     */
    public void showUnityAd (){
        String message = getString(R.string.video);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton(
                getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (UnityAds.canShow() && UnityAds.canShowAds())
                            UnityAds.show();
                        else {
                            Toast.makeText(getApplicationContext(), getString(R.string.notdownload), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        builder.setNegativeButton(
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
        // The dialog buttons exist only after show(), so they are styled after it.
        Button b = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button b2 = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        if (b != null) {
            b.setBackgroundColor(Color.parseColor("#ff796a"));
        }
        b.setTextColor(Color.parseColor("#ffffff"));
        b.setTypeface(null, Typeface.BOLD);
        b.setTextSize(15f);
        if (b2 != null) {
            b2.setBackgroundColor(Color.parseColor("#95dc72"));
        }
        b2.setTextColor(Color.parseColor("#ffffff"));
        b2.setTypeface(null, Typeface.BOLD);
        b2.setTextSize(15f);
        // Re-enables the menu actions while the dialog is open.
        yesClick = true;
    }

    /**
     * Runs when the video closes; skipVideo comes from the last onVideoCompleted and starts false,
     * so a close without a completion report still unlocks.
     */
    @Override
    public void onHide() {
        //Unity
        if (!skipVideo){
            openPiano();
        }
    }

    @Override
    public void onShow(){

    }
    @Override
    public void onVideoStarted(){

    }
    @Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped){
        // Stores whether the video was skipped; onHide reads it next.
        if ( skipped ) {
            Log.d("skipped", "Video was skipped!");
            skipVideo = true;
        }
        else {
            Log.d("skipped", "Video not skipped!");
            skipVideo = false;
        }
    }
    @Override
    public void onFetchCompleted(){

    }
    @Override
    public void onFetchFailed(){

    }

    @Override
    public void OnShot(Bitmap bitmap) {

    }

    /**
     * Checks only the first permission in the array. Returns true when it is already granted;
     * otherwise it starts the request and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    private boolean requestPermission(String[] permission, int requestCode){
        boolean requestResult = false;
        if(ActivityCompat.checkSelfPermission(this, permission[0]) == PackageManager.PERMISSION_GRANTED) {
            requestResult = true;
        } else {
            ActivityCompat.requestPermissions(this, permission, requestCode);
        }
        return requestResult;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
            case REQUEST_WRITE:
            case REQUEST_READ: {
                // An empty result array, as when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    resultRequest(requestCode);
                    Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.permission_notgranted, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                // Codes this activity did not issue go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Only the camera code causes an action here; the write and read codes do nothing.
     */
    private void resultRequest(int requestCode) {
        switch (requestCode) {
            case REQUEST_CAMERA: {
                camera.open();
                break;
            }
            default:
                break;
        }
    }
}
