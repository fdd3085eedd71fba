/*
 * Language picker screen, plus static helpers that turn language codes into localized names.
 * onCreate builds a fixed list of thirty-one name and code pairs and hands it to LanguageAdapter.
 * A row click saves that row's code through HomeActivity.setsplocalinfo and then returns to
 * SettingActivity. The adapter marks the row whose code equals the stored code. When the stored
 * value equals defaultvalue, it uses the code built from the current configuration locale instead.
 * Both the back arrow and the hardware back key start SettingActivity and finish this activity,
 * rather than only closing it.
 */
package com.example.module_setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.Utils.StatusBarUtils;
import midatix.github.com.base_libs.Utils.ScreenUtils;
import midatix.github.com.base_libs.activity.ads.HomeActivity;

import midatix.github.com.base_libs.Utils.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageActivity extends HomeActivity {

    private RecyclerView recyclerView;
    private List<LanguageBean2> languages;
    private TextView titleView;
    private View backButton;

    /**
     * Looks up the display name in string resources via AppState.context. Each branch asks whether
     * a known code constant starts with value, so value acts as a prefix of the constant, not the
     * reverse. The first matching branch wins, so the order of this chain, which differs from the
     * list order in onCreate, settles constants that share a prefix. A null value makes startsWith
     * throw NullPointerException.
     */
    public static String getLanguageName(String value) {
        DebugLog.log("语言是 " + value);
        if (azvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_az);
        } else if (bgvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_bg);
        } else if (czvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_cz);
        } else if (rsvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_rs);
        } else if (dkvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_dk);
        } else if (grvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_gr);
        } else if (hrvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_hr);
        } else if (huvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_hu);
        } else if (myvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_my);
        } else if (nlvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_nl);
        } else if (plvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_pl);
        } else if (rovalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_ro);
        } else if (skvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_sk);
        } else if (sevalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_se);
        } else if (thvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_th);
        } else if (irvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_ir);
        } else if (invalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_in);
        } else if (envalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_en);
        } else if (esvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_es);
        } else if (ptvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_pt);
        } else if (frvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_fr);
        } else if (itvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_it);
        } else if (devalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_de);
        } else if (ruvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_ru);
        } else if (inIDvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_in_id);
        } else if (trvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_tr);
        } else if (jpvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_jp);
        } else if (arvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_ar);
        } else if (krvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_kr);
        } else if (twvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_tw);
        } else if (cnvalue.startsWith(value)) {
            return AppState.context.getResources().getString(StringRes.language_cn);
        } else {
            // No known code starts with value, so no name is shown.
            return "";
        }
    }

    /**
     * Joins language and country with no separator. For example, a locale for English in the
     * United States gives "enUS", and a locale with no country gives just "en". The adapter
     * compares against this result when the stored value is defaultvalue.
     */
    public static String getCurrentLocaleCode() {
        // The locale comes from the application context's resource configuration, not this
        // activity's.
        Locale locale = AppState.context.getResources().getConfiguration().locale;
        String localeText = "" + locale.getLanguage();
        localeText = localeText + locale.getCountry();
        DebugLog.log("当前语言是 " + locale);
        return localeText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that the findViewById calls below find their views.
        setContentView(LayoutRes.activity_language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
        // Only the top bar is padded by the status bar height, so its title clears the translucent
        // bar.
        if (ScreenUtils.supportsTranslucentStatusBar(LanguageActivity.this)) {
            StatusBarUtils.setImmersiveStatusBar(LanguageActivity.this, true, true);
            View relativeLayout = findViewById(IdRes.top_bar);
            relativeLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(LanguageActivity.this), 0, 0);
        }
        titleView = findViewById(IdRes.title);
        titleView.setTypeface(AppState.typeface);
        backButton = findViewById(IdRes.back);
        // The on-screen back arrow behaves like the back key: it opens SettingActivity again
        // rather than only finishing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnToSettings();
            }
        });
        recyclerView = (RecyclerView) findViewById(IdRes.language_list);
        // Rows appear on screen in the order of these add calls. Each pair holds the localized
        // name from resources and its code constant, and the code is what gets saved on selection.
        languages = new ArrayList<>();
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_en), envalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_az), azvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_bg), bgvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_cz), czvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_rs), rsvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_dk), dkvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_de), devalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_es), esvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_gr), grvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_fr), frvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_hr), hrvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_in_id), inIDvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_it), itvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_hu), huvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_my), myvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_nl), nlvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_pl), plvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_pt), ptvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_ru), ruvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_ro), rovalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_sk), skvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_se), sevalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_tr), trvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_cn), cnvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_tw), twvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_jp), jpvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_kr), krvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_th), thvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_ar), arvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_ir), irvalue));
        languages.add(new LanguageBean2(getResources().getString(StringRes.language_in), invalue));
        // The adapter keeps a reference to this same list and reads the stored choice once, when
        // it is constructed.
        LanguageAdapter homeAdapter = new LanguageAdapter(LanguageActivity.this, languages);
        homeAdapter.setOnLanguageSelectedListener(new OnLanguageSelectedListener() {
            @Override
            public void onLanguageSelected(int position) {
                // getCode returns the language code this bean was built with.
                HomeActivity.setsplocalinfo(AppState.context, languages.get(position).getCode());
                // The code is saved first, so refreshSelection re-reads the new value and moves
                // the check mark before the screen hands back to settings.
                homeAdapter.refreshSelection();
                returnToSettings();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(homeAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here: the superclass is skipped and SettingActivity is started
        // again, mirroring the back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToSettings();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts SettingActivity with a plain intent and finishes this activity, so the new settings
     * screen is where the user lands.
     */
    public void returnToSettings() {
        Intent intent = new Intent(LanguageActivity.this, SettingActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Binds LanguageBean2 rows, shows a check on the row whose code matches currentLocale, and
     * forwards row clicks by position to the OnLanguageSelectedListener.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
        private Context context;
        private List<LanguageBean2> languageList;
        private OnLanguageSelectedListener listener;

        /**
         * The code the check mark is compared against. It is set in the constructor and in
         * refreshSelection, never from the list itself.
         */
        private String currentLocale;


        /**
         * Keeps the passed list reference rather than a copy, so later changes to languages show
         * after a notify.
         */
        public LanguageAdapter(Context context, List<LanguageBean2> data) {
            this.context = context;
            languageList = data;
            // When the stored value equals defaultvalue, the code built from the configuration
            // locale is compared instead.
            currentLocale = HomeActivity.getsplocalinfo(AppState.context);
            if (defaultvalue.equals(currentLocale)) {
                currentLocale = getCurrentLocaleCode();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Rows are inflated against the parent but not attached, so RecyclerView adds them
            // itself while layout params still come from the parent.
            View inflate = LayoutInflater.from(context).inflate(LayoutRes.item_language, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(inflate);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            viewHolder.titleView.setText(languageList.get(position).getName());
            // The comparison is exact, so a row is checked only if its code equals currentLocale
            // character for character. For example, a system code of "enUS" checks only a row
            // whose code is exactly "enUS".
            if (currentLocale.equals(languageList.get(position).code)) {
                viewHolder.checkView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkView.setVisibility(View.GONE);
            }
            // The click captures the position bound here. With no listener set, clicks do nothing.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLanguageSelected(position);
                    }
                }
            });
        }

        public void setOnLanguageSelectedListener(OnLanguageSelectedListener listener) {
            this.listener = listener;
        }

        /**
         * Re-reads the stored code with the same defaultvalue fallback as the constructor, then
         * notifyDataSetChanged rebinds every row so the check mark moves.
         */
        public void refreshSelection() {
            currentLocale = HomeActivity.getsplocalinfo(AppState.context);
            if (defaultvalue.equals(currentLocale)) {
                currentLocale = getCurrentLocaleCode();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            if (languageList != null) {
                return languageList.size();
            }
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Looks up the name and check views once per holder and applies the app typeface there, so
         * binding only sets text and visibility.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private ImageView checkView;

            public ViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(IdRes.language_name);
                titleView.setTypeface(AppState.typeface);
                checkView = (ImageView) itemView.findViewById(IdRes.language_selected);
            }
        }
    }

    /**
     * LanguageAdapter calls this with the clicked row's adapter position, which indexes the same
     * languages list the activity built.
     */
    public interface OnLanguageSelectedListener {
        void onLanguageSelected(int position);
    }

    /**
     * Pairs a localized display name with its language code. The adapter reads code directly.
     */
    class LanguageBean2 {
        private String name;
        private String code;

        public LanguageBean2(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "LanguageBean{" +
                    "name='" + name + '\'' +
                    ", icon='" + code + '\'' +
                    '}';
        }
    }
}
