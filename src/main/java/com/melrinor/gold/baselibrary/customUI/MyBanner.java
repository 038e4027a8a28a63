/*
 * Hosts one banner ad inside a LinearLayout: an AdMob view, a Facebook Audience Network view or an
 * inflated custom layout, chosen by source. load calls init, which looks up the placement id,
 * destroys and removes any earlier banner and adds the new child view, and then load starts the
 * network request for the two SDK sources. The getters expose the source and placement id recorded
 * by the last init, and onDestory releases the SDK views.
 */
package com.melrinor.gold.baselibrary.customUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinor.gold.baselibrary.R;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

public class MyBanner extends LinearLayout {

    private AdsenseUtil.AdsenseSource source;
    private String placementId;
    //admob
    private AdView admobBanner;
    //facebook
    private com.facebook.ads.AdView fbBanner;
    //custom
    private View customBanner;


    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context) {
        super(context);
    }

    /**
     * Returns true only when the placement id is non-empty and the source has a case below; an
     * empty id still records the new source and id but leaves the current children in place.
     */
    private boolean init(AdsenseUtil.AdsenseSource source, int id) {
        boolean isShow = false;

        this.source = source;
        placementId = AdsenseUtil.getBannerId(source, id);
        if (!StringUtils.isEmpty(placementId)) {
            // A banner loaded before is replaced, not kept beside the new one.
            onDestory();
            removeAllViews();

            setGravity(Gravity.CENTER);
            final Context context = getContext();
            // A source with no case here adds no view, so isShow stays false and load reports
            // failure.
            switch (source) {
                case ADMOB:
                    admobBanner = new AdView(context);
                    admobBanner.setAdSize(AdSize.BANNER);
                    admobBanner.setAdUnitId(placementId);
                    this.addView(admobBanner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    isShow = true;
                    break;
                case FACEBOOK:
                    // Facebook and custom banners fill the width and take the pixel height of an
                    // AdMob BANNER, so all three sources occupy the same height.
                    fbBanner = new com.facebook.ads.AdView(context, placementId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
                    this.addView(fbBanner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            AdSize.BANNER.getHeightInPixels(context)));
                    isShow = true;
                    break;
                case CUSTOM:
                    // If no custom ad is found the layout is still added, without filled-in
                    // content or a click handler, and init still returns true.
                    final CustomNativeAd ad = AdsenseUtil.getCustomNativeAd(placementId);
                    customBanner = LayoutInflater.from(context).inflate(R.layout.layout_custom_ads_banner, this, false);
                    if (ad != null) {
                        ImageView iv = (ImageView) customBanner.findViewById(R.id.iv_ads_icon);
                        TextView tvTitel = (TextView) customBanner.findViewById(R.id.tv_ads_title);
                        TextView tvContent = (TextView) customBanner.findViewById(R.id.tv_ads_content);

                        tvTitel.setText(ad.getTitle());
                        tvContent.setText(ad.getContent());

                        // An empty icon string shows the local black drawable without calling
                        // Picasso; Picasso also uses it as placeholder and on error.
                        if (StringUtils.isEmpty(ad.getIconResource())) {
                            iv.setImageDrawable(getResources().getDrawable(R.drawable.black));
                        } else {
                            Picasso.with(context)
                                    .load(ad.getIconResource())
                                    .fit()
                                    .placeholder(R.drawable.black)
                                    .error(R.drawable.black)
                                    .into(iv);
                        }

                        // The click handler captures this ad instance, so a later init with
                        // another id needs a new view and listener, which init creates.
                        customBanner.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdsenseUtil.clickCustomNativeAd(context, ad);
                            }
                        });
                    }

                    this.addView(customBanner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            AdSize.BANNER.getHeightInPixels(context)));
                    isShow = true;
                    break;
            }
        }

        return isShow;
    }

    public AdsenseUtil.AdsenseSource getAdsenseSource() {
        return source;
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * True means a view was built and, for Facebook and AdMob, a request was issued, not that an
     * ad arrived; custom banners need no request because init already filled them in.
     */
    public boolean load(AdsenseUtil.AdsenseSource source, int id) {
        boolean isSuccess = false;
        if (init(source, id)) {
            if (source == AdsenseUtil.AdsenseSource.CUSTOM) {
                isSuccess = true;
            } else if (source == AdsenseUtil.AdsenseSource.FACEBOOK) {
                fbBanner.loadAd();
                isSuccess = true;
            } else if (source == AdsenseUtil.AdsenseSource.ADMOB) {
                //广告请求
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                admobBanner.loadAd(adRequest);
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * Only the SDK views are destroyed; the custom banner holds no SDK object and is dropped by
     * removeAllViews in init.
     */
    public void onDestory() {
        if (admobBanner != null)
            admobBanner.destroy();
        if (fbBanner != null)
            fbBanner.destroy();
    }
}
