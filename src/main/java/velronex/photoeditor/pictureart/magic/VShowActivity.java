/*
 * Shows the media at the launching intent's data Uri full screen, with a circular black reveal on
 * open and close. For video, onCreate calls init, which wires the controls and the TextureView.
 * Once the surface exists, prepareMediaPlayer builds a MediaPlayer, prepares it asynchronously,
 * starts it briefly and then parks it paused at the start. A Handler loop refreshes the time label
 * and seek bar every 30 ms while isPlaying is true. When the "key_is_gif" extra is true, Glide
 * loads the Uri into an image view and the player paths return early. Closing runs the reveal
 * backwards and finishes the activity when it ends, and both finish and onDestroy release the
 * player.
 */
package velronex.photoeditor.pictureart.magic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import velronex.photoeditor.pictureart.magic.view.ConstRelativeLayout;
import velronex.photoeditor.pictureart.magic.view.PlayBtView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.Utils.DebugLog;

public class VShowActivity extends HomeActivity {
    private PlayBtView playButton;
    private TextView currentTimeText;
    private TextView durationText;
    private SeekBar seekBar;
    private TextureView textureView;
    private MediaPlayer mediaPlayer;

    /**
     * Starts true so the Handler loop, kicked off in onPrepared, updates the time at once. The
     * delayed setPlaying(false) in onPrepared then clears it, and every later toggle flips it.
     */
    private boolean isPlaying = true;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch, so only a drag moves the
     * player. The Handler's own setProgress calls do not seek.
     */
    private boolean isSeeking = false;

    /**
     * Read once in onCreate from the "key_is_gif" extra. When true, no MediaPlayer is made, and
     * releasePlayer and onPause skip their work.
     */
    private boolean isGif;


    /**
     * Wraps the TextureView's SurfaceTexture. It is created in onSurfaceTextureAvailable and
     * released in onSurfaceTextureDestroyed.
     */
    Surface surface;
    /**
     * Hidden while playing and shown while paused, as set in setPlaying.
     */
    View controlsView;
    /**
     * Message 0 drives a loop that never ends by itself. Only removeCallbacksAndMessages in
     * releasePlayer stops it.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Rescheduling comes before the work, so an exception caught below does not end the
            // loop. That gives about 33 updates a second.
            handler.sendEmptyMessageDelayed(0,30);
            try {
                if (isGif){
                    return;
                }
                // While paused, the time label and seek bar are left alone, so a user drag is not
                // overwritten.
                if (isPlaying) {
                    currentTimeText.setText(AppState.formatTime(mediaPlayer.getCurrentPosition()));
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                }
            }catch (Exception e){
            }
        }
    };
    /**
     * Its drawBelow hook paints the reveal circle, and it is hidden when the closing reveal ends.
     */
    ConstRelativeLayout revealLayout;
    ValueAnimator revealAnimator;

    /**
     * Set in onCreate to the horizontal center of the screen and 100 dp from the top. Every reveal
     * circle is centered here, and onWindowFocusChanged checks it before revealing.
     */
    int[] centerPoint = null;
    Path revealPath;
    Paint revealPaint;
    /**
     * -1 means not yet computed. startReveal computes it once and reuses it.
     */
    int maxRadius = -1;
    /**
     * Direction of the current reveal, read by both the update listener and the end listener.
     */
    boolean isOpening = true;
    /**
     * Written by the update listener on each frame and read by drawBelow.
     */
    int revealRadius = 0;

    /**
     * Returns at once in GIF mode. Otherwise it clears the Handler, which stops the 30 ms loop and
     * any pending onPrepared Runnable, then stops, releases and nulls the player. It runs from
     * both finish and onDestroy; on the second call the player is already null. Any exception is
     * printed and swallowed.
     */
    private void releasePlayer() {
        try {
            if (isGif){
                return;
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private int getScreenHeight() {
        {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // getRealMetrics reports the full display height, including system bar areas.
            windowManager.getDefaultDisplay().getRealMetrics(dm);
            return dm.heightPixels;
        }
    }
    private int getScreenWidth() {
        // Width comes from the resources' display metrics, not the real metrics used for height.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
    private void initTextureView(){
        textureView = (TextureView) findViewById(ViewIds.textureViewId);
        // The player cannot render until a surface exists, so it is created only in
        // onSurfaceTextureAvailable.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                surface = new Surface(surfaceTexture);
                // The first call builds the player. If the texture is destroyed and comes back,
                // the existing player just gets the new surface.
                prepareMediaPlayer(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mediaPlayer != null) {
                    // Detaches the player before the Surface is released, so it stops drawing into
                    // a released surface.
                    mediaPlayer.setSurface(null);
                }
                if (VShowActivity.this.surface != null) {
                    VShowActivity.this.surface.release();
                    VShowActivity.this.surface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the video toggles playback, the same as the play button.
                setPlaying(!isPlaying);
            }
        });
    }
    /**
     * Does nothing while mediaPlayer is null. Controls are hidden while playing and shown while
     * paused. The flag and button update only after the player call succeeds, so an exception
     * leaves both unchanged.
     */
    private void setPlaying(boolean playing) {
        try {
            if (mediaPlayer != null) {
                controlsView.setVisibility(playing?View.GONE:View.VISIBLE);
                if (playing) {
                    mediaPlayer.start();
                    // Restarts from the start when play is pressed near the end. With a duration
                    // of 10000 and a position of 9960, 9960 >= 9950, so the player seeks to 1.
                    if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() - 50) {
                        mediaPlayer.seekTo(1);
                    }
                } else {
                    mediaPlayer.pause();
                }
                this.isPlaying = playing;
                playButton.setPlaying(playing);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Video path only, and must run after setContentView. It binds the controls, wires the play
     * button and seek bar, then sets up the TextureView.
     */
    private void init() {
        controlsView = findViewById(ViewIds.controlsViewId);
        currentTimeText = (TextView) findViewById(ViewIds.currentTimeTextId);
        durationText = (TextView) findViewById(ViewIds.durationTextId);
        seekBar = (SeekBar) findViewById(ViewIds.seekBarId);
        playButton = (PlayBtView) findViewById(ViewIds.playButtonId);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlaying(!isPlaying);
            }
        });
        // Touching the seek bar pauses playback, and each progress change during the drag seeks.
        // Releasing it does not resume; the user taps play.
        seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The check relies on isSeeking, not fromUser. Progress is in milliseconds because
                // onPrepared sets the max to the duration.
                if (isSeeking) {
                    try {
                        mediaPlayer.seekTo(progress);
                        currentTimeText.setText(AppState.formatTime(progress));
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeeking = true;
                setPlaying(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
            }
        };
        currentTimeText.setTypeface(AppState.typeface);
        durationText.setTypeface(AppState.typeface);
        seekBar.setOnSeekBarChangeListener(seekListener);
        initTextureView();
    }
    SeekBar.OnSeekBarChangeListener seekListener;

    /**
     * Creates and configures the player only on the first call, then always attaches the given
     * surface. With a null data Uri, nothing is prepared and the listeners never fire.
     */
    public void prepareMediaPlayer(Surface surface) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.reset();
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(final MediaPlayer mp) {
                    try {
                        durationText.setText(AppState.formatTime(mp.getDuration()));
                        // Seek bar units are milliseconds, so progress maps straight to seekTo.
                        seekBar.setMax(mp.getDuration());
                        // Starts the 30 ms Handler loop, which runs until releasePlayer clears it.
                        handler.sendEmptyMessage(0);
                        // Plays for 100 ms, then the Runnable seeks to 1 ms and pauses. The video
                        // then sits on its first frame with the controls showing.
                        mp.start();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mp.seekTo(1);
                                seekBar.setProgress(1);
                                currentTimeText.setText(AppState.formatTime(0));
                                setPlaying(false);
                            }
                        },100);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // fit the video inside the screen keeping its aspect ratio
                    float videoProportion = (float) width / (float) height;
                    float screenProportion = (float) getScreenWidth() / (float) getScreenHeight();
                    float targetWidth = getScreenWidth();
                    float targetHeight = getScreenHeight() ;
                    if (screenProportion > videoProportion) {
                        targetHeight = getScreenHeight();
                        targetWidth = videoProportion * targetHeight;

                    } else {
                        targetWidth = getScreenWidth();
                        targetHeight = targetWidth / videoProportion;
                    }
                    // Caps the height at the screen height and rescales the width, so the ratio is
                    // kept.
                    if (targetHeight>getScreenHeight()){
                        targetHeight = getScreenHeight();
                        targetWidth = videoProportion * targetHeight;
                    }

                    // The cast means the TextureView's parent must be a RelativeLayout.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textureView.getLayoutParams();
                    lp.width = (int) targetWidth;
                    lp.height = (int) targetHeight;
                    textureView.setLayoutParams(lp);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        if (mediaPlayer != null) {
                            setPlaying(false);
                        }
                        // Shows the full duration, since the last Handler tick can land short of
                        // the end.
                        currentTimeText.setText(durationText.getText());
                    }catch (IllegalStateException e){
                        e.printStackTrace();
                    }
                }
            });
            try {
                Uri uri = getIntent().getData();
                if (uri!=null) {
                    mediaPlayer.setDataSource(getApplicationContext(), uri);
                    mediaPlayer.prepareAsync();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mediaPlayer.setSurface(surface);
    }

    /**
     * Circular reveal around centerPoint; when closing, the activity finishes at the end.
     */
    public void startReveal(boolean isopen){
        // Set first, so the listeners read the new direction even when an animator built earlier
        // is reused.
        isOpening = isopen;
        if (revealPath==null){
            revealPath = new Path();
        }
        if (revealPaint==null){
            revealPaint = new Paint();
            revealPaint.setColor(Color.BLACK);
            revealPaint.setAntiAlias(true);
            revealPaint.setStyle(Paint.Style.FILL);
        }
        // Distance from the center to a bottom corner, sqrt(x² + (H−y)²). With x = 540, y = 300
        // and H = 2340 it is sqrt(540² + 2040²), about 2110. The circle then covers the whole
        // screen at its largest.
        if (maxRadius==-1){
            maxRadius = (int) Math.sqrt(centerPoint[0]*centerPoint[0]+ (getScreenHeight()-centerPoint[1])*(getScreenHeight()-centerPoint[1]));
        }
        // Installed once. It draws only while the animator runs: it clips the canvas to the circle
        // and fills it with black.
        if (revealLayout.getDrawListener()==null){
            revealLayout.setDrawListener(new ConstRelativeLayout.DrawListener() {
                @Override
                public void drawBelow(Canvas canvas) {
                    if (revealAnimator!=null&&revealAnimator.isRunning()) {
                        canvas.save();
                        revealPath.reset();
                        revealPath.addCircle(centerPoint[0], centerPoint[1], revealRadius, Path.Direction.CCW);
                        canvas.clipPath(revealPath);
                        canvas.drawPath(revealPath,revealPaint);
                    }
                }
                @Override
                public void drawAbove(Canvas canvas) {
                }
            });
        }
        // Built once. Values run from 0 to maxRadius over 300 ms; later calls only restart it.
        if (revealAnimator==null) {
            revealAnimator = new ValueAnimator();
            revealAnimator.setDuration(300);
            revealAnimator.setRepeatCount(0);
            revealAnimator.setIntValues(0, maxRadius);
            revealAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) (animation.getAnimatedValue());
                    // For closing, the value is mirrored so the circle shrinks. With maxRadius
                    // 2110 and value 500, opening draws 500 and closing draws 1610.
                    revealRadius = isOpening ? value: maxRadius - value;
                    revealLayout.invalidate();
                }
            });
            revealAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    DebugLog.logRevealState(isOpening);
                    // Closing hides the layout and finishes with no window transition. Opening
                    // leaves a solid black background.
                    if (!isOpening) {
                        DebugLog.logClose();
                        revealLayout.setVisibility(View.GONE);
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        revealLayout.setBackgroundColor(Color.BLACK);
                    }
                }
            });
        }
        // While opening, the background is the semi-transparent "#aa000000" during the growth.
        // While closing it is transparent, so only the shrinking circle shows.
        revealAnimator.start();
        if (isOpening){
            revealLayout.setBackgroundColor(Color.parseColor("#aa000000"));
        }else {
            revealLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }
    @Override
    public void finish() {
        // Releasing here stops the sound as soon as finishing begins, including at the end of the
        // closing reveal.
        releasePlayer();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it holds its value while the base class's onCreate
        // runs.
        mIsTranslucentActivity = true;
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.videoShowLayout);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        isGif =  getIntent().getBooleanExtra("key_is_gif",false);
        // onCreate sets this on every launch, which makes onWindowFocusChanged reveal on each
        // focus gain.
        if (centerPoint==null){
            centerPoint = new int[]{getScreenWidth()/2, AppState.dp2px(100.0F)};
        }
        revealLayout = (ConstRelativeLayout) findViewById(ViewIds.revealLayoutId);
        findViewById(ViewIds.closeButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startReveal(false);
            }
        });
        // The GIF path returns before init, so no TextureView listener, player or Handler loop is
        // set up.
        if (isGif){
             ImageView gifImageView = (ImageView) findViewById(ViewIds.gifImageViewId);
             gifImageView.setVisibility(View.VISIBLE);
             Uri uri = getIntent().getData();
            Glide.with(this).load(uri).into(gifImageView);
            return;
        }
        init();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the closing reveal instead of finishing at once; finish happens when the
        // animation ends.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            startReveal(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs the opening reveal each time the window regains focus.
        if (hasFocus&&centerPoint!=null) {
            startReveal(true);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (isGif){
            return;
        }
        // Pauses and shows the controls. Nothing resumes playback on return.
        setPlaying(false);
    }

    @Override
    protected void onDestroy() {
        // Releases the player here too, covering paths that skip finish.
        releasePlayer();
        super.onDestroy();
    }
}
