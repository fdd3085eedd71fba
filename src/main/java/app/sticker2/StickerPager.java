package app.sticker2;

import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Relative layout holding a ViewPager, with the pager controller kept in a static field shared by
 * every instance.
 */
public class StickerPager extends RelativeLayout {
    public static PagerController sharedAdapter;
    public ViewPager pager;

    public void releasePager() {
        if(pager!=null){
            pager.setAdapter(null);
        }
        // setPager needs sharedAdapter to be set; after this call it stays null until another
        // controller is assigned.
        sharedAdapter = null;
    }

    public void setPager(int position) {
        sharedAdapter.setPager(position);
    }

    public void reset(){
    }

    public void setBgClick(LoadCallback callback){
    }

    protected StickerPager() {
        super(null);
    }
}
