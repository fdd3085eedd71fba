/*
 * Shows one background banner. Its name appears at once, and its large picture appears once
 * OkHttpHelper resolves the banner's online address to a URL, which Glide then loads. Close taps
 * go to the listener passed to newInstance.
 */
package com.example.module_shop.shop.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.module_shop.R;

import app.download.OkHttpHelper;
import app.tools.ToastErrorListener;
import midatix.github.com.base_libs.Utils.AppState;
import midatix.github.com.base_libs.bean.NewBannerBean;

/**
 * One page of the background pager: the banner's big picture and name, with a close button.
 */
public class NewBgFragment extends Fragment {

    public interface CloseListener {
        void onClose();
    }

    private NewBannerBean banner;
    private CloseListener closeListener;

    /**
     * The banner travels in the arguments bundle, but the close listener is held only in a field;
     * a fragment the system re-creates has no listener, and close taps are then ignored.
     */
    public static NewBgFragment newInstance(NewBannerBean banner, CloseListener closeListener) {
        NewBgFragment fragment = new NewBgFragment();
        Bundle args = new Bundle();
        args.putSerializable("banner", banner);
        fragment.setArguments(args);
        fragment.closeListener = closeListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_bg, container, false);
        banner = (NewBannerBean) getArguments().getSerializable("banner");
        TextView name = view.findViewById(R.id.bg_name);
        name.setTypeface(AppState.typeface);
        name.setText(banner.getItemName());
        final ImageView image = view.findViewById(R.id.bg_image);
        // Overriding onDownloadError with an empty body suppresses the base listener's error toast
        // for this request.
        OkHttpHelper.getInstance(getContext()).setListener(new ToastErrorListener() {
            @Override
            public void onDownloadError() {
            }

            @Override
            public void onGetUrl(String url) {
                // The URL arrives through the callback, so the picture is loaded here rather than
                // when the view is created.
                Glide.with(NewBgFragment.this).load(url).into(image);
            }
        }).requestUrl(banner.getBannerOnline());
        view.findViewById(R.id.bg_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) closeListener.onClose();
            }
        });
        return view;
    }
}
