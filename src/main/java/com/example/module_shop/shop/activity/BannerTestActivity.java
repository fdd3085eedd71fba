/*
 * Shows one downloadable material pack, a NewBannerBean read from the "list" extra, and lets the
 * user unlock, download or use it. onCreate builds the views and buttons, then checkResource looks
 * for the pack's file on disk. If it is missing, downloadResource resolves a URL, downloadByGroup
 * fetches it by group, and refreshUi recomputes the button and shows the item grid.
 * updateButtonState sets at most one of three flags, which decide whether the action button opens
 * a rewarded ad, runs startDownload or finishes with RESULT_DONE. Closing or Back finishes with
 * RESULT_REFRESH, and EventBus maps announce added and skipped packs.
 */
package com.example.module_shop.shop.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.activity.RewardedActivity;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieFrameInfo;
import com.airbnb.lottie.value.SimpleLottieValueCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.module_shop.shop.adapter.StickerShowAdapter;
import com.example.module_shop.shop.utils.DownUtil;

import app.ads.AdConfig;
import midatix.github.com.base_libs.Utils.DebugLog;
import lib.shop.res.R;
import app.billing.SubscriptionStore;
import app.tools.CacheDatabase;
import app.tools.ToastErrorListener;
import app.download.OkHttpHelper;
import lib.app.core.base.services.config.AppConfig;
import lib.base.common.core.service.storage.AppPaths;
import app.sticker.StickerManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BannerTestActivity extends HomeActivity {



    /**
     * Result code for leaving through close or Back; the intent carries the "position" and
     * "refresh" extras.
     */
    public static int RESULT_REFRESH = 1005;
    /**
     * Result code for leaving from the "use" state, sent with an empty intent.
     */
    private int RESULT_DONE = 1006;

    private Context context;
    private RelativeLayout actionButton, contentLayout;
    private TextView statusText;
    private View progressView,proView,loadingView,offlineView,
            closeButton,previewContainer,rewardButton;
    private ImageView previewImage,statusIcon,bannerImage;
    /**
     * Reset by updateButtonState, which then sets at most one of them; the action button checks
     * them in this order, and none is set while the pack is pro-locked.
     */
    private boolean needsReward, needsDownload, readyToUse;

    private LottieAnimationView downloadAnimation,bannerAnimation,actionAnimation;
    private TextView nameText;
    private StickerShowAdapter adapter;
    private RecyclerView stickerList;
    private OkHttpHelper downloader;
    /**
     * Every method below dereferences this; onCreate finishes before initView when the extra is
     * missing.
     */
    private NewBannerBean banner;

    /**
     * From the "position" extra, -1 when absent, and returned unchanged by returnResult.
     */
    private int position;

    public boolean refresh;

    private View backgroundView;



    /**
     * The icon and label give way to the progress view at once, while updateButtonState runs again
     * only after 1000 ms.
     */
    private void startDownload() {
        DownUtil.updateSortOrder(banner);
        postAddEvent();
        statusIcon.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);

        // The no-argument Handler binds to the calling thread's looper, which is the UI thread
        // because this runs from a click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() { updateButtonState(); }


        },1000);

    }

    /**
     *
     * 下载
     *
     * */
    private void downloadByGroup() {
        // The listener set here on the shared helper receives this download's error, progress and
        // completion callbacks.
        downloader = OkHttpHelper.getInstance(this);
        OkHttpHelper request = downloader.setListener(new ToastErrorListener(){
            @Override
            public void onDownloadError() {
                super.onDownloadError();
                DebugLog.log("加载失败回调");
                downloadAnimation.setVisibility(View.GONE);
                offlineView.setVisibility(View.VISIBLE);
                // Drops the URL that downloadResource cached under resPath; the empty check skips
                // a bean without a resPath.
                if (!TextUtils.isEmpty(banner.getResPath())){
                    CacheDatabase.getInstance().deleteValue(banner.getResPath());
                }

            }

            @Override
            public void onDownloadFailure() {

            }

            @Override
            public void onDownloadProgress(int progress, int total) {
                // Progress reveals contentLayout, which showStickerGrid hides again once the
                // download completes.
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDownloaded() {
                refreshUi();
            }

            @Override
            public void onPaused() {
            }

        });
        // Handled groups are "sticker", "brush_sticker", "bg", "pattern" and "font"; any other
        // group starts no request.
        if (banner.getGroup().equals("sticker") || banner.getGroup().equals("brush_sticker")) {
            request.downloadSticker(banner);
        } else if (banner.getGroup().equals("bg")) {
            request.downloadBg(banner);
        } else if (banner.getGroup().equals("pattern")) {
            request.downloadPattern(banner);
        } else if (banner.getGroup().equals("font")) {
            request.downloadFont(banner, this);
        }
    }

    private void showRewardAd() {
        // A network state of -1 counts as offline: only a toast shows and no ad opens.
        if (AppConfig.getNetworkState() == -1) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        } else {
            try {
                Intent intent = new Intent(this, RewardedActivity.class);
                intent.putExtra("unit", getRewardUnit(banner.getGroup()));
                // Request code 1001 is matched in onActivityResult, where RESULT_REWARDED grants
                // the item.
                startActivityForResult(intent, 1001);
                // The 0 gives this activity no exit animation while RewardedActivity slides in.
                overridePendingTransition(R.anim.activity_in, 0);
            } catch (Exception e) {
                // A failed start is only logged, so the button stays in the watch-ad state.
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the skip event before finishing; unlike returnResult, the intent has no position or
     * refresh extras.
     */
    private void finishWithResult() {
        postSkipEvent();
        this.setResult(RESULT_DONE, new Intent());
        this.finish();
    }

    /**
     * Literal-first equals lets a null group fall through to "Reward_Other"; e.g. "brush_sticker"
     * maps to "RewardSticker", "pattern" to "RewardBg" and "font" to "Reward_Other".
     */
    public static String getRewardUnit(String group) {
        if ("sticker".equals(group) || "brush_sticker".equals(group)) {
            return AdConfig.getInstance().getAdUnitId("RewardSticker");
        } else if ("bg".equals(group) || "pattern".equals(group)) {
            return AdConfig.getInstance().getAdUnitId("RewardBg");
        } else {
            return AdConfig.getInstance().getAdUnitId("Reward_Other");
        }
    }

    /**
     * Checks run in the order pro lock, ad, not yet in the sort list, then ready; the first match
     * wins, so a pro-locked pack never shows the ad or download state.
     */
    private void updateButtonState() {
        needsReward = false;
        needsDownload = false;
        readyToUse = false;
        proView.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);

        if (StickerManager.isProLocked(banner)) {//Pro锁定
            // No flag is set here, so the action button does nothing and only the pro view's click
            // acts.
            proView.setVisibility(View.VISIBLE);
            rewardButton.setVisibility(View.GONE);
        } else if (StickerManager.shouldShowAd(banner)) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_watch_ad);
            statusText.setText(getResources().getString(R.string.watch_ad));
            needsReward = true;
        } else if (!DownUtil.isInSortList(banner)) {
            proView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.VISIBLE);
            rewardButton.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_download);
            statusText.setText(getResources().getString(R.string.download));
            // Sizing to 160×50 dp and the add animation are deferred with post to a later turn of
            // the UI loop; the use branch below applies the same size at once.
            rewardButton.post(new Runnable() {
                @Override
                public void run() {
                    rewardButton.setLayoutParams(new RelativeLayout.LayoutParams(AppState.dp2px(160.0F), AppState.dp2px(50.0F)));
                    actionAnimation.setAnimation("animation_json/pro_add.json");
                }
            });

            needsDownload = true;
        } else {
            proView.setVisibility(View.GONE);
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(R.drawable.ic_use);
            statusText.setText(getResources().getString(R.string.use));
            rewardButton.setLayoutParams(new RelativeLayout.LayoutParams(AppState.dp2px(160.0F), AppState.dp2px(50.0F)));
            actionAnimation.setAnimation("animation_json/pro_use.json");
            progressView.setVisibility(View.GONE);
            readyToUse = true;
        }
    }

    /**
     * The 300 ms crossfade fades contentLayout out and the grid in together, with deceleration.
     */
    private void showStickerGrid() {
        contentLayout.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        RecyclerView recyclerView = findViewById(R.id.sticker_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only the item at index banner.getNumber() spans all 3 columns: with number 12,
                // indexes 0 to 11 fill four rows of three and index 12 takes a full row.
                if (position == banner.getNumber()) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new StickerShowAdapter(this, banner, 3);
        recyclerView.setAdapter(adapter);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentLayout, "alpha", 1, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(recyclerView, "alpha", 0, 1);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.play(animator).with(animator2);
        animatorSet.start();

    }

    /**
     * The button state is set before the grid is built and faded in.
     */
    private void refreshUi() {
        updateButtonState();
        showStickerGrid();
    }

    /**
     * Presence is judged by one file, icon + separator + number + imgType, e.g. "abc/12.png" for
     * icon "abc", number 12, imgType ".png", in the folder StickerManager checks for its group;
     * a font is its icon file in "/.font/".
     */
    private void checkResource(NewBannerBean banner) {
        // A group other than these four checks nothing, so neither refreshUi nor a download runs.
        if (banner.getGroup().equals("sticker") || banner.getGroup().equals("brush_sticker")) {
            if (!AppPaths.exists("/.stickers/", banner.getIcon() + File.separator + banner.getNumber() + banner.getImgType())) {
                // A missing file first needs its URL resolved; downloadResource then calls
                // downloadByGroup.
                downloadResource(banner);
            } else {
                refreshUi();
            }
        } else if (banner.getGroup().equals("bg")) {//背景
            if (!AppPaths.exists("/.newbackgroud/", banner.getIcon() + File.separator + banner.getNumber() + banner.getImgType())) {
                downloadResource(banner);
            } else {
                refreshUi();
            }
        } else if (banner.getGroup().equals("pattern")) {
            if (!AppPaths.exists("/.pattern/", banner.getIcon() + File.separator + banner.getNumber() + banner.getImgType())) {
                downloadResource(banner);
            } else {
                refreshUi();
            }
        } else if (banner.getGroup().equals("font")) {
            // A font is one file with no resource path to look up.
            if (!AppPaths.exists("/.font/", banner.getIcon())) {
                downloadByGroup();
            } else {
                refreshUi();
            }
        }
    }

    private void downloadResource(final NewBannerBean banner) {
        // onGetUrl caches the URL under resPath and stores it as the bean's download path before
        // downloadByGroup sets its own listener on the same helper.
        OkHttpHelper.getInstance(context).setListener(new ToastErrorListener() {
            @Override
            public void onGetUrl(String uri) {
                CacheDatabase.getInstance().putValue(banner.getResPath(), uri);
                banner.setDownPath(uri);
                downloadByGroup();
            }
        }).requestUrl(banner.getResPath());
    }

    private void postSkipEvent() {
        // Without a bean or an icon nothing is posted.
        if (banner==null||TextUtils.isEmpty(banner.getIcon())){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Each known group gets type "skipMaterial" and a ResourceType value; "brush_sticker" or
        // an unknown group posts only the icon.
        if (banner.getGroup().equals("sticker")) {
            map.put("type", "skipMaterial");
            map.put("value", ResourceType.Sticker);
        } else if (banner.getGroup().equals("bg")) {
            map.put("type", "skipMaterial");
            map.put("value", ResourceType.Bg);
        } else if (banner.getGroup().equals("font")) {
            map.put("type", "skipMaterial");
            map.put("value", ResourceType.Font);
        } else if (banner.getGroup().equals("pattern")) {
            map.put("type", "skipMaterial");
            map.put("value", ResourceType.Pattern);
        }
        map.put("icon",banner.getIcon());
        EventBus.getDefault().post(map);
    }

    private void postAddEvent(){
        Map<String, Object> map = new HashMap<>();
        // Unlike postSkipEvent, "pattern" is reported as ResourceType.Bg here, and a
        // "brush_sticker" or unknown group posts an empty map.
        if (banner.getGroup().equals("sticker")){
            map.put("type", "addMaterial");
            map.put("value", ResourceType.Sticker);
        }else if(banner.getGroup().equals("bg") || banner.getGroup().equals("pattern")){
            map.put("type", "addMaterial");
            map.put("value", ResourceType.Bg);
        }else if (banner.getGroup().equals("font")){
            map.put("type", "addMaterial");
            map.put("value", ResourceType.Font);
        }
        EventBus.getDefault().post(map);
    }

    private void initButton() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when AppState.isClickAllowed is false, before any permission
                // check.
                if (!AppState.isClickAllowed()) {
                    return;
                }
                //下载权限
                if (requestPermission()) {
                    // When requestPermission returns false, the click does nothing.
                    if (needsReward) {
                        showRewardAd();
                    } else if (needsDownload) {
                        startDownload();
                    } else if (readyToUse) {
                        finishWithResult();
                    }
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnResult();
            }
        });
        proView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.openPro(BannerTestActivity.this);
            }
        });

    }

    private void initView() {
        backgroundView = findViewById(R.id.background_view);
        // Color.parseColor throws on text it cannot parse; the empty check only skips a missing
        // color.
        if (!TextUtils.isEmpty(banner.getColor())){
            backgroundView.setBackgroundColor(Color.parseColor(banner.getColor()));
        }
        
        downloadAnimation = findViewById(R.id.download_animation);
        loadingView = findViewById(R.id.loading_view);
        closeButton = findViewById(R.id.close_button);
        bannerAnimation = findViewById(R.id.banner_animation);
        previewImage = findViewById(R.id.preview_image);
        previewContainer = findViewById(R.id.preview_container);

        actionButton = findViewById(R.id.action_button);
        statusText = findViewById(R.id.status_text);
        statusText.setTypeface(AppState.typeface);
        statusIcon = findViewById(R.id.status_icon);
        progressView = findViewById(R.id.progress_view);
        actionAnimation = findViewById(R.id.action_animation);
        proView = findViewById(R.id.pro_view);
        rewardButton = findViewById(R.id.reward_button);

        contentLayout = findViewById(R.id.content_layout);
        offlineView = findViewById(R.id.offline_view);
                try {
                    // The banner animation asset depends on AppState.currentApp; any exception
                    // while loading it is printed and setup goes on.
                    if (AppState.currentApp.equals(AppState.collageApp)) {
                        bannerAnimation.setAnimation("animation_json/pro_youcollage_banner.json");
                    } else if (AppState.currentApp.equals(AppState.editorApp)) {
                        bannerAnimation.setAnimation("animation_json/pro_pohotoeditor_banner.json");
                    } else if (AppState.currentApp.equals(AppState.squareApp)) {
                        bannerAnimation.setAnimation("animation_json/pro_insquare_banner.json");
                    } else {
                        bannerAnimation.setAnimation("animation_json/pro_banner.json");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

        TextView textView = findViewById(R.id.back_text);
        textView.setTextColor(Color.parseColor(banner.getBackColor()));
        textView.setTypeface(AppState.typeface);
        TextView numberText = findViewById(R.id.number_text);
        // E.g. number 12 shows "12 " followed by the items string.
        numberText.setText(banner.getNumber() + " " + getResources().getString(R.string.items));
        TextView sizeText = findViewById(R.id.size_text);
        sizeText.setText(getResources().getString(R.string.size) + ":" + banner.getSize());

        if (banner.getGroup().equals("font")) {
            TextView groupText = findViewById(R.id.group_text);
            // Shows the icon file name without its extension, e.g. "abc.ttf" gives "abc"; an icon
            // with no dot makes substring(0, -1) throw.
            groupText.setText(banner.getIcon().substring(0, banner.getIcon().lastIndexOf(".")));
            numberText.setVisibility(View.GONE);
            findViewById(R.id.number_icon).setVisibility(View.GONE);
            // The preview image's own layout params get a height of 50 dp (150 px at density 3)
            // and are then applied to previewContainer, so both views share one params object.
            ViewGroup.LayoutParams layoutParams = previewImage.getLayoutParams();
            layoutParams.height = (int) (AppState.density * 50);
            previewContainer.setLayoutParams(layoutParams);
        } else {
            banner.getItemName();
            TextView groupText = findViewById(R.id.group_text);
            groupText.setText(banner.getItemName());
        }
        
        nameText = findViewById(R.id.name_text);
        nameText.setTypeface(AppState.typeface);
        nameText.setText(banner.getItemName());
        DebugLog.log("返回颜色 "+banner.getBackColor());
        if (!TextUtils.isEmpty(banner.getBackColor())) nameText.setTextColor(Color.parseColor(banner.getBackColor()));

        bannerImage = findViewById(R.id.banner_image);
        // A URL cached under the layout banner key is loaded straight away; both listener methods
        // return false, so Glide still sets the image on the target itself.
        String uri = CacheDatabase.getInstance().getValue(banner.getLayoutBannerOnline());
        if (!TextUtils.isEmpty(uri)) {//有缓存
            RequestBuilder<Drawable> drawableRequest = Glide
                    .with(AppState.context)
                    .load(uri);
            drawableRequest.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable drawable,
                                               Object model,
                                               Target<Drawable> target,
                                               DataSource dataSource,
                                               boolean isFirstResource) {

                    return false;
                }
            });
            drawableRequest.into(bannerImage);
        } else {//缓存不存在，创建
            // Without a cached URL one is requested; a Glide failure removes the cache entry and a
            // success stores the URL under the same key.
            OkHttpHelper.getInstance(AppState.context).setListener(new ToastErrorListener() {
                @Override
                public void onGetUrl(String uri) {
                    DebugLog.log("缓存uri "+uri);

                    RequestBuilder<Drawable> drawableRequest = Glide
                            .with(AppState.context)
                            .load(uri);
                    drawableRequest.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            CacheDatabase.getInstance().deleteValue(banner.getLayoutBannerOnline());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable,
                                                       Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            CacheDatabase.getInstance().putValue(banner.getLayoutBannerOnline(), uri);
                            return false;
                        }
                    });
                    drawableRequest.into(bannerImage);
                }
            }).requestUrl(banner.getLayoutBannerOnline());
        }

    }

    /**
     * Both the close button and Back end here.
     */
    public void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("position", this.position);
        intent.putExtra("refresh", this.refresh);
        this.setResult(RESULT_REFRESH, intent);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A granted reward updates the bean's state before updateButtonState recomputes the
        // button.
        if (requestCode == 1001 && resultCode == RewardedActivity.RESULT_REWARDED) {
            DownUtil.updateSortOrder(banner);
            StickerManager.markAdShown(banner);
            postAddEvent();
            updateButtonState();
        } else if (requestCode == AppState.subRequestCode && resultCode == AppState.subResultCode) {
            // A finished subscription sets the shared static flag before the button is recomputed.
            SubscriptionStore.isSubscribed = true;
            updateButtonState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        Intent intent = getIntent();
        banner = (NewBannerBean) intent.getSerializableExtra("list");
        // setNavigationBarColor exists only from API 21 (LOLLIPOP), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        if (banner != null && ScreenUtils.supportsTranslucentStatusBar(this)) {
            // Only the exact string "#000000" picks the true variant; a form such as "#000" takes
            // the other.
            if ("#000000".equals(banner.getBackColor())) {
                StatusBarUtils.setImmersiveStatusBar(this, true, true);
            } else {
                StatusBarUtils.setImmersiveStatusBar(this, false, true);
            }
            // Top padding of the status bar height keeps the top bar below the status bar.
            findViewById(R.id.top_bar).setPadding( 0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }

        context = this;
        position = intent.getIntExtra("position", -1);
        intent.getStringExtra("typeEnum");
        intent.getBooleanExtra("isFinish", false);

        // Up to here banner may be null, which is why the status bar block checks it itself;
        // everything after this needs it.
        if (banner == null) {
            finish();
            return;
        }
        initView();
        initButton();

        LottieAnimationView animation = findViewById(R.id.back_animation);
        // Layers matched by "back" and "round" are tinted with the back color and the main color;
        // SRC_ATOP keeps each layer's alpha, and the color is parsed again on every getValue call.
        animation.addValueCallback(new KeyPath("back", "**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(Color.parseColor(banner.getBackColor()), PorterDuff.Mode.SRC_ATOP);
            }
        });
        animation.addValueCallback(new KeyPath("round", "**"), LottieProperty.COLOR_FILTER, new SimpleLottieValueCallback<ColorFilter>() {
            @Override
            public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                return new PorterDuffColorFilter(Color.parseColor(banner.getColor()), PorterDuff.Mode.SRC_ATOP);
            }
        });

        // Runs last, after the views and buttons exist, because its download and refresh paths
        // update them.
        checkResource(banner);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (stickerList != null) {
            stickerList.setAdapter(null);
        }
        stickerList = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed through returnResult, so this path always finishes with the
        // RESULT_REFRESH result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.returnResult();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rechecked each time the activity starts: a network state of -1 shows the offline view,
        // otherwise it is hidden, including one that a download error showed.
        if (AppConfig.getNetworkState() == -1) {
            offlineView.setVisibility(View.VISIBLE);
        } else {
            offlineView.setVisibility(View.GONE);
        }
    }


}
