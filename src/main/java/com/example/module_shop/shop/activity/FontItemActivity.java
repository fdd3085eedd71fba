package com.example.module_shop.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.module_shop.R;
import com.example.module_shop.shop.adapter.HomerecAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.activity.ads.HomeActivity;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * The font store page. Opened from a big font banner of the shop (extras "list", "position",
 * "isFinish") it lists the fonts of that banner; opened by the text editor without extras it
 * lists the shop's fonts. Each row downloads its font, and the download posts "RefreshFont".
 * Back returns 1005 with "position" and "refresh" as the detail page does.
 */
public class FontItemActivity extends HomeActivity {

    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_item);
        Intent intent = getIntent();
        NewBannerBean banner = (NewBannerBean) intent.getSerializableExtra("list");
        position = intent.getIntExtra("position", -1);

        List<NewBannerBean> fonts = new ArrayList<>();
        if (banner == null) {
            for (NewBannerBean bean : HomeActivity.fontList) {
                if (!"banner_big".equals(bean.getType())) fonts.add(bean);
            }
        } else {
            List<NewBannerBean> beans = (List<NewBannerBean>) AppState.fromJson(banner.getBeans(),
                    new TypeToken<List<NewBannerBean>>() {
                    }.getType());
            for (NewBannerBean bean : beans) {
                // The banner's own fonts carry only icon and sample; the rows need a font group
                // and a type.
                bean.setGroup(NewBannerBean.Font);
                if (bean.getType() == null) bean.setType(NewBannerBean.Font);
                bean.initBanner(NewBannerBean.Font);
                fonts.add(bean);
            }
        }

        TextView title = findViewById(R.id.font_title);
        title.setTypeface(AppState.typeface);
        if (banner != null) title.setText(banner.getItemName());
        findViewById(R.id.font_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnResult();
            }
        });
        RecyclerView list = findViewById(R.id.font_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new HomerecAdapter(this, fonts, intent.getBooleanExtra("isFinish", false)));
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("position", position);
        intent.putExtra("refresh", true);
        setResult(BannerTestActivity.RESULT_REFRESH, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
