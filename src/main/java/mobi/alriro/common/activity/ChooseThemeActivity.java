/*
 * Shows a two-column grid of themes under a horizontal row of group labels that filters it, plus
 * an offer to unlock pro themes by watching a rewarded ad or buying. onCreate builds the label
 * texts from the manager's group names and stores them on the shared manager, then init wires the
 * views, decides whether the ad offer is visible and builds both lists. A label click swaps
 * mThemeBeanList and hands it to the grid adapter. A grid click maps the filtered position back to
 * an index in the full list before opening the editor. The time of the last reward is kept in
 * shared preferences under "tiem" and read on each creation.
 */
package mobi.alriro.common.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ads.AdConfig;
import midatix.github.com.base_libs.Utils.AnimUtils;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.activity.RewardedActivity;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.LanguageBean;

import shared.lib.base.core.RecClickListener;
import app.billing.SubscriptionStore;

import app.ids.ViewIds;
import app.ids.LayoutIds;
import app.ids.StringIds;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.common.widget.choosetheme.ChooseThemeAdapter;
import mobi.alriro.common.widget.choosetheme.ChooseThemeManger;
import mobi.alriro.common.widget.choosetheme.ThemeBean;
import mobi.alriro.textsticker.instatetext.resource.manager.FontManager;

public class ChooseThemeActivity extends HomeActivity {
    /**
     * Themes currently in the grid: the full list, or one group's list after a label is tapped.
     * Grid click positions index into this list, not the full one.
     */
    private List<ThemeBean> mThemeBeanList;
    ChooseThemeAdapter adapter;

    RecyclerView myrec;

    private RecyclerView mLabelRecyclerView;
    private View mLoadingView;
    /**
     * Label texts. Index 0 is the "all" entry, so a label at index n > 0 stands for manager group
     * n - 1.
     */
    private final List<String> mGroupList = new ArrayList<>();

    public RelativeLayout theme_pro_root, theme_pro, theme_ad;
    private View btFree;
    private View rl_ad;

    /**
     * Static, so the value outlives this activity instance. It is set in init and cleared once a
     * reward is granted.
     */
    public static boolean showAD = true;
    ImageView bcimg;
    View btn_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layout_theme);
        // On notched screens the content is drawn under the status bar, so the root gets top
        // padding equal to the status bar height to stay visible.
        if (ScreenUtils.NotchUtils.hasNotch(this)) {
            StatusBarUtils.setImmersiveStatusBar(this, true, true);
            findViewById(ViewIds.rl_theme).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        FontManager.initFonts();


        mThemeBeanList = ChooseThemeManger.getInstance().getList();

        // The first label uses the translated "all" name when languageMaps has one, and falls back
        // to the literal "All".
        LanguageBean languageBean = languageMaps.get("all");
        if (languageBean != null) {
            mGroupList.add(languageBean.getItemName());
        } else {
            mGroupList.add("All");
        }

        // Each group name is replaced by its translation if one exists. The order follows the
        // manager's groups, which the label click depends on to pick a group by position.
        for (String group : ChooseThemeManger.getInstance().getNames()) {
            LanguageBean languageBean1 = languageMaps.get(group);
            if (languageBean1 == null) {
                mGroupList.add(group);
            } else {
                mGroupList.add(languageBean1.getItemName());
            }

        }
        if (mGroupList == null) {
            onError();
            return;
        }
        ChooseThemeManger.getInstance().setGroupList(mGroupList);

        init();
    }

    private void init() {
        mLoadingView = findViewById(ViewIds.loading_view);
        mLabelRecyclerView = findViewById(ViewIds.label_recycler);

        TextView titleText = (TextView) findViewById(ViewIds.theme_title);
        titleText.setTypeface(AppState.typeface);
        titleText.setSelected(true);
        TextView hintText = (TextView) findViewById(ViewIds.theme_hint);
        hintText.setTypeface(AppState.typeface);
        TextView subtitleText = (TextView) findViewById(ViewIds.theme_subtitle);

        subtitleText.setTypeface(AppState.typeface);
        subtitleText.setSelected(true);

        bcimg = findViewById(ViewIds.back_icon);
        btn_back = findViewById(ViewIds.btn_back);
        bcimg.setColorFilter(Color.BLACK);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starthomepage();
            }
        });
        btFree = findViewById(ViewIds.btn_free);
        rl_ad = findViewById(ViewIds.rl_ad);
        TextView adTitle = (TextView) findViewById(ViewIds.ad_title);
        TextView adText = (TextView) findViewById(ViewIds.ad_text);
        TextView adSubtext = (TextView) findViewById(ViewIds.ad_subtext);
        adTitle.setTypeface(AppState.typeface);
        adText.setTypeface(AppState.typeface);
        adSubtext.setTypeface(AppState.typeface);
        theme_ad = findViewById(ViewIds.theme_ad);
        theme_pro = findViewById(ViewIds.theme_pro);
        theme_pro_root = findViewById(ViewIds.theme_pro_root);
        // The pro/ad choice panel starts hidden; btFree opens it.
        theme_pro_root.setVisibility(View.GONE);


        SharedPreferences sharedPreferences = getSharedPreferences(ChooseThemeManger.Themespkey, MODE_PRIVATE);
        long now_ad = sharedPreferences.getLong("tiem", 0);
        // A local purchase or premium state hides the offer. Otherwise it shows only when more
        // than a day has passed since the stored reward time. For example, with "tiem" still at
        // its default 0, the difference far exceeds DAY_IN_MILLIS, so the offer is shown.
        if (SubscriptionStore.checkLocalPurchases(this) || AppState.isPremium) {
            showAD = false;
            rl_ad.setVisibility(View.GONE);
        } else {
            // the rewarded-ad offer is shown again once a day has passed since the last reward
            if (System.currentTimeMillis() - now_ad > DateUtils.DAY_IN_MILLIS) {
                showAD = true;
            } else {
                showAD = false;
            }
            if (showAD) {
                rl_ad.setVisibility(View.VISIBLE);
            } else {
                rl_ad.setVisibility(View.GONE);
            }
        }


        ViewUtils.applyAnimation(btFree, ChooseThemeActivity.this);
        theme_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1001 lets onActivityResult recognise this result. The ad unit id is
                // looked up under the "ThemeReward" key.
                Intent intent = new Intent(ChooseThemeActivity.this, RewardedActivity.class);
                intent.putExtra("unit", AdConfig.getInstance().getAdUnitId("ThemeReward"));
                startActivityForResult(intent, 1001);
            }
        });

        theme_pro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.openPro(ChooseThemeActivity.this);
            }
        });
        // btFree and the panel swap visibility. Opening the panel hides the button, and tapping
        // the panel (or pressing back) brings the button back.
        btFree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimUtils.reset(theme_pro_root);
                theme_pro_root.setVisibility(View.VISIBLE);
                btFree.setVisibility(View.GONE);
            }
        });
        theme_pro_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btFree.setVisibility(View.VISIBLE);
                theme_pro_root.setVisibility(View.GONE);
            }
        });

        // initrec runs before initLabel, so the grid adapter exists by the time a label can be
        // tapped. The label listener still checks it for null, because onDestroy clears it.
        initrec();
        initLabel();
    }


    private void initLabel() {
        mLabelRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        if (mGroupList == null) {
            onError();
            return;
        }
        ThemeLabelAdapter mThemeLabelAdapter = new ThemeLabelAdapter(mGroupList, 0, new ThemeLabelAdapter.OnLabelClickListener() {
            @Override
            public void onClick(int position, String key) {
                // Position 0 restores the full list. Any other position loads group position - 1,
                // because the "all" label sits in front. For example, tapping the third label
                // (position 2) loads group 1.
                if (position == 0) {
                    mThemeBeanList = ChooseThemeManger.getInstance().getList();
                } else {
                    mThemeBeanList = ChooseThemeManger.getInstance().getListByGroupId(position - 1);
                }
                if (adapter != null) {
                    adapter.setNewList(mThemeBeanList);
                }
            }
        });
        mLabelRecyclerView.setAdapter(mThemeLabelAdapter);
    }


    private void onError() {
        // Posted through runOnUiThread so the toast and finish run on the main thread whichever
        // thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ChooseThemeActivity.this, StringIds.comm_opt_failed, Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }


    private void initrec() {
        myrec = findViewById(ViewIds.theme_recycler);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        myrec.setLayoutManager(staggeredGridLayoutManager);
        adapter = new ChooseThemeAdapter(this, new ChooseThemeAdapter.OnLoadingListener() {
            @Override
            public void onLoadDone() {
                // The loading view is hidden the first time the adapter reports a finished load.
                // Later callbacks find it already gone and do nothing.
                if (mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE) {
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        });

        adapter.setRecClick(new RecClickListener() {
            @Override
            public void Click(int position, View v) {
                setartchoose(position);

            }

            @Override
            public void updateAD(int postion, View v) {
                // The adapter's updateAD callback only restarts the btFree animation; the position
                // and view are ignored.
                setUpdate();
            }
        });

        myrec.setAdapter(adapter);

    }

    private void setartchoose(int position) {
        // The position belongs to the filtered list, so the bean is looked up in the full list and
        // its global index is stored in choosenum. For example, if the first theme of a group sits
        // at index 5 of the full list, choosenum becomes 5.
        ChooseThemeManger.choosenum = ChooseThemeManger.getInstance().getList().indexOf(mThemeBeanList.get(position));

        Intent intent = null;
        // Both branches open ThemediyActivity; only DIY themes add the "isDiy" extra.
        if (mThemeBeanList.get(position).isIsdiy()) {
            intent = new Intent(ChooseThemeActivity.this, ThemediyActivity.class);
            intent.putExtra("isDiy", true);
        } else {
            intent = new Intent(ChooseThemeActivity.this, ThemediyActivity.class);
        }
        startActivity(intent);
    }

    private void starthomepage() {
        // Opens the home screen by class name according to currentAppKey. If no key matches,
        // nothing is launched and the activity just finishes.
        if (AppState.currentAppKey.equals(AppState.collageKey)) {
            AppState.launchActivity(this, "xyz.miviren.collagemaker.CollageHomeActivity");
        } else if (AppState.currentAppKey.equals(AppState.piccollageKey)) {
            AppState.launchActivity(this, "piccollage.collagemaker.photoeditor.activity.EditHomeActivity");
        } else if (AppState.currentAppKey.equals(AppState.fotocollageKey)) {
            AppState.launchActivity(this, "mobi.alriro.fotocollage.NewHomeActivity");
        } else if (AppState.currentAppKey.equals(AppState.quickSquareKey)) {
            AppState.launchActivity(this, "mobi.alriro.quicksquarenew.InsquareActivity");
        }
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_REWARDED from the rewarded screen counts as a granted reward. Saving the
        // time restarts the one-day wait.
        if (requestCode == 1001 && resultCode == RewardedActivity.RESULT_REWARDED) {
            showAD = false;
            rl_ad.setVisibility(View.GONE);
            theme_pro_root.setVisibility(View.GONE);
            // The grid drops the locks of the pro themes.
            adapter.notifyDataSetChanged();
            // The reward time is saved after the UI update. apply writes the preference
            // asynchronously.
            SharedPreferences sharedPreferences = getSharedPreferences(ChooseThemeManger.Themespkey, MODE_PRIVATE);
            SharedPreferences.Editor saveValue = sharedPreferences.edit();
            saveValue.putLong("tiem", System.currentTimeMillis());
            saveValue.apply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the grid references and clears Glide's memory cache to release the loaded theme
        // images.
        myrec = null;
        adapter = null;
        com.bumptech.glide.Glide.get(this).clearMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open choice panel and returns without calling super, so the
            // default back handling does not run. With the panel closed, back goes to the home
            // screen and then continues to super.
            if (theme_pro_root.getVisibility() == View.VISIBLE) {
                btFree.setVisibility(View.VISIBLE);
                theme_pro_root.setVisibility(View.GONE);
                return false;
            } else {
                starthomepage();
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    public void setUpdate() {
        // A zero delay still posts the refresh to this thread's message queue, so it runs after
        // the current work finishes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.refreshAnimation(btFree);
            }
        }, 0);
    }
}
