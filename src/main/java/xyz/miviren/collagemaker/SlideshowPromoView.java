/*
 * Inflates a promo layout into itself and wires two buttons. One opens a fixed store listing
 * through MarketUtil, and the other calls the BillingResult callback registered with setClick. The
 * title uses the app-wide typeface held in AppState.
 */
package xyz.miviren.collagemaker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.market.MarketUtil;
import midatix.github.com.base_libs.Utils.AppState;

/**
 * Home's promo overlay for the FotoSlider slideshow app: "Get" opens its store page, the close
 * button hands back to home through BillingResult.close().
 */
public class SlideshowPromoView extends FrameLayout {

    public interface BillingResult {
        void close();
    }

    /**
     * The host sets this after construction; until then, the close button does nothing.
     */
    private BillingResult click;

    public SlideshowPromoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_slideshow_promo, this, true);
        ((TextView) findViewById(R.id.promo_title)).setTypeface(AppState.typeface);
        findViewById(R.id.promo_get).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store package id is fixed, so this view always opens the same listing.
                MarketUtil.openInStore(getContext(), "photoslideshow.videomaker.slideshow.fotoslider");
            }
        });
        findViewById(R.id.promo_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (click != null) {
                    click.close();
                }
            }
        });
    }

    public void setClick(BillingResult click) {
        this.click = click;
    }
}
