/*
 * Shows the stickers of one banner as a tappable grid, with a status bar that offers a pro
 * upgrade, an ad unlock or a free add, depending on the banner's lock state. Online banners are
 * downloaded before the status and grid are set up. Taps in the grid add or remove ids in the
 * static StickerSelection collections, with at most 20 picked at once, and notify the
 * StickerChangeListener. Before an ad is shown or a sticker is unlocked, the static selectedBanner
 * is set. BrushStickerActivity2 reads it when the ad result comes back and when it refreshes its
 * pages.
 */
package mobi.alriro.newsticker.brushsticker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.RewardedActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.sticker.StickerRes;

import com.airbnb.lottie.LottieAnimationView;
import com.example.module_shop.shop.utils.DownUtil;

import core.base.app.common.StatusMessages;
import lib.app.core.base.services.config.AppConfig;
import app.download.OkHttpHelper;
import app.tools.AnalyticsHelper;
import app.tools.ToastErrorListener;
import app.sticker.StickerManager;

import app.ads.AdConfig;
import midatix.github.com.base_libs.Utils.DebugLog;

import mobi.alriro.newsticker.brushsticker.adapter.BrushStickerAdapter;
import mobi.alriro.newsticker.sticker.StickerSelection;

import sticker.module.res.R;

public class BrushBannerFragment extends Fragment {

    private Activity hostActivity;
    private Context appContext;
    /**
     * Passed to the adapter and used as the first toggleSelection argument; -1 is mapped to 0
     * before toggling.
     */
    private int targetIndex;

    private RecyclerView recyclerView;
    private BrushStickerAdapter stickerAdapter;
    private StickerChangeListener changeListener;
    private NewBannerBean banner;
    private View rootView;

    private View downloadingView;
    private View loadingView;
    private LottieAnimationView addAnimation;
    private LottieAnimationView bannerAnimation;
    private LottieAnimationView loadingAnimation;
    private View proView;
    private View priceView;
    private RelativeLayout bannerContainer;
    private TextView statusText;
    private ImageView statusIcon;
    private ImageView backgroundImage;
    /**
     * canReward and canDownload are set only in updateStatus and read by the banner click; at most
     * one is true, and if both are false the click does nothing.
     */
    private boolean canReward;
    private boolean canDownload;

    /**
     * Static, so only the banner from the latest ad or unlock tap is kept;
     * BrushStickerActivity2.onActivityResult and refreshStickers read it after this fragment hands
     * off.
     */
    public static NewBannerBean selectedBanner;

    /**
     * With this constructor banner stays null, so initViews returns after wiring the clicks, and
     * no status or grid is set.
     */
    public BrushBannerFragment() {
    }

    /**
     * The activity is used to launch the rewarded ad and open pro, the context for the download
     * helper, and the index for the adapter.
     */
    public BrushBannerFragment(Activity activity, Context context, NewBannerBean banner, int index) {
        appContext = context;
        hostActivity = activity;
        targetIndex = index;
        this.banner = banner;
    }

    /**
     * Shows the loading animation in place of the status, records this banner, and after a one
     * second delay asks the host to refresh. The cast only holds when the host is
     * BrushStickerActivity2; any exception, such as a ClassCastException or requireActivity
     * failing on a detached fragment, is caught and printed.
     */
    private void onStickerUnlocked() {
        statusIcon.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        loadingAnimation.setVisibility(View.VISIBLE);
        selectedBanner = banner;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    ((BrushStickerActivity2) requireActivity()).refreshStickers();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * After a 200 ms delay, a network state of -1 only shows a toast. Otherwise RewardedActivity
     * is started for request code 1001 through the host activity, not the fragment, so the result
     * reaches the activity's onActivityResult.
     */
    private void showRewardedAd() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.getNetworkState() == -1) {
                    Toast.makeText(AppState.context, StatusMessages.networkError, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), RewardedActivity.class);
                    intent.putExtra("unit", AdConfig.getInstance().getAdUnitId("RewardSticker"));
                    BrushBannerFragment.selectedBanner = banner;
                    DebugLog.log("广告：" + banner.getIcon());
                    DebugLog.log("广告：" + selectedBanner);
                    hostActivity.startActivityForResult(intent, 1001);
                }
            }
        }, 200);
    }

    /**
     * Must run after rootView is inflated, because every view is looked up from it; onCreateView
     * calls it straight after inflating.
     */
    private void initViews() {
        recyclerView = rootView.findViewById(R.id.rv_sticker);
        downloadingView = rootView.findViewById(R.id.tv_downloding);
        loadingView = rootView.findViewById(R.id.ll_loading);
        addAnimation = rootView.findViewById(lib.pro.banner.R.id.lottie_add);
        bannerAnimation = rootView.findViewById(lib.pro.banner.R.id.lottie_banner);
        loadingAnimation = rootView.findViewById(lib.pro.banner.R.id.lottie_loading);
        proView = rootView.findViewById(lib.pro.banner.R.id.layout_pro);
        priceView = rootView.findViewById(lib.pro.banner.R.id.layout_price);
        bannerContainer = rootView.findViewById(lib.pro.banner.R.id.banner_container);
        statusText = rootView.findViewById(lib.pro.banner.R.id.tv_status);
        statusText.setTypeface(AppState.typeface);
        statusIcon = rootView.findViewById(lib.pro.banner.R.id.iv_status);
        backgroundImage = rootView.findViewById(R.id.iv_bgm);
        // The banner animation is chosen by the current app id; if setting it throws, the
        // exception is printed and the view keeps its default.
        try {
            if (AppState.currentAppId.equals(AppState.collageAppId)) {
                bannerAnimation.setAnimation("animation_json/pro_youcollage_banner.json");
            } else if (AppState.currentAppId.equals(AppState.photoEditorAppId)) {
                bannerAnimation.setAnimation("animation_json/pro_pohotoeditor_banner.json");
            } else if (AppState.currentAppId.equals(AppState.squareAppId)) {
                bannerAnimation.setAnimation("animation_json/pro_insquare_banner.json");
            } else {
                bannerAnimation.setAnimation("animation_json/pro_banner.json");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bannerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated clicks are dropped by the shared click gate.
                if (!AppState.isClickAllowed()) {
                    return;
                }
                // The reward check comes first, so an ad-locked banner never takes the free-add
                // path.
                if (canReward) {
                    showRewardedAd();
                } else if (canDownload) {
                    onStickerUnlocked();
                }
            }
        });
        proView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.openPro(hostActivity);
            }
        });
        if (banner == null) {
            return;
        }
        // Online banners are downloaded first, and their status and grid are set in onDownloaded.
        // Local banners get the same status and grid right away.
        if (banner.isOnline()) {
            downloadingView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            downloadBanner();
        } else {
            downloadingView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            updateStatus();
            setupRecycler();
        }

    }

    /**
     * Resets both flags and the visible views, then takes the first case that matches: pro-locked,
     * ad unlock, not yet in the sort list (free add), or already added. Only the last case hides
     * loadingView, and while loadingView is visible the grid ignores taps. For example, a banner
     * that is not pro-locked, needs no ad and is in the sort list ends in the last branch, so its
     * stickers can be picked.
     */
    private void updateStatus() {
        canReward = false;
        canDownload = false;
        proView.setVisibility(View.VISIBLE);
        bannerContainer.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);

        // The banner with icon "brush_tatoo" gets a fixed grey background behind its grid.
        if (banner.getIcon().equals("brush_tatoo")) {
            backgroundImage.setBackgroundColor(Color.parseColor("#B3B4AF"));
        }

        if (StickerManager.isProLocked(banner)) {
            proView.setVisibility(View.VISIBLE);
            priceView.setVisibility(View.GONE);
        } else if (StickerManager.shouldShowAd(banner)) {
            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(lib.pro.banner.R.drawable.ic_ad_unlock);
            statusText.setText(getResources().getString(lib.pro.banner.R.string.unlock_by_ad));
            canReward = true;
        } else if (!DownUtil.isInSortList(banner)) {
            proView.setVisibility(View.GONE);

            statusIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(lib.pro.banner.R.drawable.ic_add);
            statusText.setText(getResources().getString(lib.pro.banner.R.string.add_free));
            // The price area is resized to 160 by 50 dp, converted to pixels by AppState.dp2px.
            priceView.setLayoutParams(new RelativeLayout.LayoutParams(AppState.dp2px(160.0F),
                    AppState.dp2px(50.0F)));
            addAnimation.setAnimation("animation_json/pro_add.json");
            canDownload = true;
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a vertical grid with three columns; the adapter gets the banner, targetIndex and the
     * banner's own column value.
     */
    private void setupRecycler() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        stickerAdapter = new BrushStickerAdapter(getContext(), banner, targetIndex, banner.getColumn());
        stickerAdapter.setHasStableIds(true);
        recyclerView.setAdapter(stickerAdapter);
        stickerAdapter.setOnItemClickListener(new BrushStickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int poss, int index) {

                // Taps are ignored while the banner's status cover is showing, which means until
                // updateStatus reaches the already-added case.
                if (loadingView.getVisibility() == View.VISIBLE) {
                    return;
                }
                boolean changed = true;
                if (stickerAdapter != null) {
                    StickerRes sticker = stickerAdapter.getResManager().getRes(index);
                    // a sticker that was not selected yet is added, up to 20 at once
                    if (!StickerSelection.ids.remove(sticker.getId())) {
                        // At 20 selected, a new pick only shows a toast, and the change listener
                        // below is not called.
                        if (StickerSelection.ids.size() < 20) {
                            if (targetIndex == -1) {
                                stickerAdapter.toggleSelection(0, index, view);
                            } else {
                                stickerAdapter.toggleSelection(targetIndex, index, view);
                            }
                            StickerSelection.ids.add(sticker.getId());
                            StickerSelection.stickers.put(sticker.getId(), sticker);
                        } else {
                            Toast.makeText(getContext(), getResources().getString(R.string.sticker_limit_reached), Toast.LENGTH_LONG).show();
                            changed = false;
                        }
                    } else {
                        // The id was already removed by the remove call in the condition above, so
                        // only the adapter's selection state is toggled here.
                        if (targetIndex == -1) {
                            stickerAdapter.toggleSelection(0, index, view);
                        } else {
                            stickerAdapter.toggleSelection(targetIndex, index, view);
                        }
                    }
                    // Fires after every tap that changed the selection. In BrushStickerActivity2
                    // this ends the activity, so one tap closes the picker.
                    if (changed && changeListener != null) {
                        changeListener.onChanged();
                    }
                }
                // Logged for every tap that passes the loading check, including a pick refused at
                // the limit.
                AnalyticsHelper.logEvent(AnalyticsHelper.ScreenName.Event_Click.toString(), AnalyticsHelper.ScreenName.Makeup.toString(), banner.getIcon());
            }
        });

    }

    /**
     * May be left unset; the tap handler checks for null before calling it.
     */
    public void setOnChangedListener(StickerChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is not passed as the parent, so the layout_ attributes on the inflated
        // root are not applied.
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.fragment_stickers_banner, null, true);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the sticker download for the banner through the helper returned for appContext. On
     * success, the view switch, updateStatus and setupRecycler follow the same order as the local
     * branch in initViews.
     */
    public void downloadBanner() {
        OkHttpHelper.getInstance(appContext).setListener(new ToastErrorListener() {
            @Override
            public void onDownloadError() {
                super.onDownloadError();
            }

            @Override
            public void onDownloadFailure() {

            }

            @Override
            public void onDownloadProgress(int progress, int total) {

            }

            @Override
            public void onDownloaded() {
                downloadingView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                updateStatus();
                setupRecycler();
            }

            @Override
            public void onPaused() {
                BrushBannerFragment.this.onStart();
            }
        }).downloadSticker(banner);
    }

    /**
     * Called after a grid tap that changed the selection, but not after a pick refused at the
     * limit of 20.
     */
    public interface StickerChangeListener {
        void onChanged();
    }

    /**
     * Declares no methods; callers pass empty instances.
     */
    public interface PlaceholderCallback {

    }
}
