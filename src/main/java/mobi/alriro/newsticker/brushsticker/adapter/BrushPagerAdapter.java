package mobi.alriro.newsticker.brushsticker.adapter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.activity.BannerGroupManager;
import midatix.github.com.base_libs.bean.NewBannerBean;
import mobi.alriro.newsticker.brushsticker.BrushBannerFragment;

/**
 * One BrushBannerFragment page per banner group. loadPages takes the groups again and makes every
 * page anew, so a page shows its banner's current lock state.
 */
public class BrushPagerAdapter extends FragmentStatePagerAdapter {

    private final Context context;
    private Activity activity;
    private final List<NewBannerBean> banners = new ArrayList<>();
    private BrushBannerFragment.StickerChangeListener changeListener;

    public BrushPagerAdapter(FragmentManager fm, Context context) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    public void setOnChangedListener(BrushBannerFragment.StickerChangeListener listener) {
        changeListener = listener;
    }

    /** Loads the banner groups from the catalogue. */
    public void init() {
        BannerGroupManager.reload(context);
    }

    /** The callback has no methods: nothing to call. */
    public void setPlaceholderCallback(BrushBannerFragment.PlaceholderCallback callback) {
    }

    /** The pages' fragments start their ads from activity. */
    public void loadPages(Activity activity) {
        this.activity = activity;
        banners.clear();
        banners.addAll(BannerGroupManager.getGroups(context));
        notifyDataSetChanged();
    }

    public void release() {
        banners.clear();
        activity = null;
        changeListener = null;
    }

    @Override
    public Fragment getItem(int position) {
        BrushBannerFragment page = new BrushBannerFragment(activity, context, banners.get(position), position);
        page.setOnChangedListener(changeListener);
        return page;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return banners.size();
    }
}
