/*
 * Binds one ad row to the ad source its bean carries, filling the title, body, image and
 * call-to-action views found once in the constructor. Each call to setting first resets the row
 * and the bean's replacement markers. It then walks a fall-through switch: a loaded Facebook
 * native ad is bound and registered for clicks; failing that, the bean's custom ad is shown;
 * failing that, a replacement custom ad from AdsenseUtil is shown and recorded on the bean. The
 * holder creates one nativeAdLayout, which is shared by every AdOptionsView it builds.
 */
package com.melrinor.gold.baselibrary.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrinor.gold.baselibrary.R;
import com.melrinor.gold.baselibrary.adapter.AdsListViewItemAdapter;
import com.melrinor.gold.baselibrary.bean.AdsListViewItem;
import com.melrinor.gold.baselibrary.bean.ListItemType;
import com.melrinor.gold.baselibrary.customUI.CustomNativeAd;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.baselibrary.utils.ScreenUtils;
import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AdsListViewHolder extends TwoViewTypeListViewHolder<AdsListViewItem> {

    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivIcon;
    private LinearLayout imageLayout;
    private MediaView mediaView;
    private RelativeLayout rlInmobiPrimaryView;
    private LinearLayout llAdChoiceContainer;
    private Button btnCallToAction;

    /**
     * Used only when a Facebook ad needs refreshing, to hand the adapter a new set of native ads.
     */
    private AdsListViewItemAdapter adatper;

    /**
     * Created once per holder and not attached to the row; it is only passed to each
     * AdOptionsView.
     */
    private NativeAdLayout nativeAdLayout;

    /**
     * Row views are looked up once here and reused by every later setting call on this holder.
     */
    public AdsListViewHolder(View itemView, AdsListViewItemAdapter adatper) {
        tvTitle = (TextView) itemView.findViewById(R.id.tv_ads_title);
        tvContent = (TextView) itemView.findViewById(R.id.tv_ads_content);
        ivIcon = (ImageView) itemView.findViewById(R.id.iv_ads_icon);
        imageLayout = (LinearLayout) itemView.findViewById(R.id.ll_ads_image);
        mediaView = (MediaView) itemView.findViewById(R.id.native_ad_media);
        rlInmobiPrimaryView = (RelativeLayout) itemView.findViewById(R.id.rl_inmobi_primary_view);
        llAdChoiceContainer = (LinearLayout) itemView.findViewById(R.id.ll_ad_choices_container);
        btnCallToAction = (Button) itemView.findViewById(R.id.btn_ads_call_to_action);

        this.adatper = adatper;

        nativeAdLayout = new NativeAdLayout(itemView.getContext());
        nativeAdLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setting(AdsListViewItem bean, int position, View convertView, final ViewGroup parent) {
        if(bean.getListItemType() == ListItemType.BIG) {
            // BIG rows get a 16:9 image area from the screen width, e.g. 1080 px wide gives 1080 *
            // 9 / 16 = 607 px high after integer division.
            imageLayout.getLayoutParams().height = (ScreenUtils.getScreenWidth() * 9 / 16);
        }
        // Cleared because AdOptionsView is added at index 0 on each Facebook binding and would
        // otherwise pile up when a row is bound again.
        rlInmobiPrimaryView.removeAllViews();
        llAdChoiceContainer.removeAllViews();
        btnCallToAction.setVisibility(View.VISIBLE);

        // Cleared so that only the default branch below can mark this bean as replaced during this
        // binding.
        bean.setReplaced(false);
        bean.setReplacedCustomNativeAd(null);

        // Banner rows always show the image in ivIcon; other rows show mediaView only for Facebook
        // ads and ivIcon only for custom ads.
        if(ListItemType.BANNER == bean.getListItemType()) {
            mediaView.setVisibility(View.GONE);
            ivIcon.setVisibility(View.VISIBLE);
            rlInmobiPrimaryView.setVisibility(View.GONE);
        } else {
            mediaView.setVisibility(bean.getAdsenseSource() == AdsenseUtil.AdsenseSource.FACEBOOK ? View.VISIBLE : View.GONE);
            ivIcon.setVisibility(bean.getAdsenseSource() == AdsenseUtil.AdsenseSource.CUSTOM ? View.VISIBLE : View.GONE);
        }

        // Cases fall through: an unshown Facebook ad tries the bean's custom ad, then a replacement custom ad.
        switch (bean.getAdsenseSource()) {
            case FACEBOOK:
                if(bean.getFbNativeAd() != null && bean.getFbNativeAd().isAdLoaded()) {
                    // When a refresh is needed, the adapter is asked to reset its content, and
                    // control then falls through into the custom path because no break is reached.
                    if(AdsenseUtil.needRefreshFbNativeAd(convertView.getContext(), bean.getFbNativeAd())) {
                        adatper.resetSecondContent(AdsenseUtil.getAllNativeAds(bean.getListItemType()));
                    } else {
                        // The ad is unregistered before binding, because the same ad object may
                        // still be registered to a view from an earlier binding.
                        bean.getFbNativeAd().unregisterView();
                        tvTitle.setText(bean.getFbNativeAd().getAdvertiserName());
                        // An empty body text is shown as an empty string.
                        tvContent.setText(StringUtils.isEmpty(bean.getFbNativeAd().getAdBodyText()) ? "" : bean.getFbNativeAd().getAdBodyText());
                        if (!StringUtils.isEmpty(bean.getFbNativeAd().getAdCallToAction())) {
                            btnCallToAction.setText(bean.getFbNativeAd().getAdCallToAction());
                        } else {
                            btnCallToAction.setVisibility(View.GONE);
                        }

                        AdOptionsView adOptionsView = new AdOptionsView(convertView.getContext(), bean.getFbNativeAd(), nativeAdLayout);
                        llAdChoiceContainer.addView(adOptionsView, 0);

                        // These five views respond to clicks once they are registered with the ad
                        // below.
                        List<View> clickableViews = new ArrayList<View>();
                        clickableViews.add(tvTitle);
                        clickableViews.add(ivIcon);
                        clickableViews.add(mediaView);
                        clickableViews.add(tvContent);
                        clickableViews.add(btnCallToAction);
                        // Registers the whole row, using mediaView for media and ivIcon for the
                        // icon.
                        bean.getFbNativeAd().registerViewForInteraction(convertView, mediaView, ivIcon, clickableViews);
                        // A break is reached only after a complete Facebook binding; every other
                        // Facebook outcome falls through to CUSTOM.
                        break;
                    }
                }
            case CUSTOM:
                if(bean.getCustomNativeAd() != null) {
                    tvTitle.setText(bean.getCustomNativeAd().getTitle());
                    tvContent.setText(bean.getCustomNativeAd().getContent());
                    // Banner rows load the icon resource; other rows load the cover image. An
                    // empty value shows the black drawable directly, and Picasso also uses black
                    // as the placeholder and error image.
                    if(ListItemType.BANNER == bean.getListItemType()) {
                        if(StringUtils.isEmpty(bean.getCustomNativeAd().getIconResource())) {
                            ivIcon.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.black));
                        } else {
                            Picasso.with(convertView.getContext()).load(bean.getCustomNativeAd().getIconResource()).fit().placeholder(R.drawable.black).error(R.drawable.black).into(ivIcon);
                        }
                    } else {
                        if(StringUtils.isEmpty(bean.getCustomNativeAd().getCoverImage())) {
                            ivIcon.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.black));
                        } else {
                            Picasso.with(convertView.getContext()).load(bean.getCustomNativeAd().getCoverImage()).fit().placeholder(R.drawable.black).error(R.drawable.black).into(ivIcon);
                        }
                    }
                    // The button text is set but the button is then hidden, so custom ads never
                    // show a call to action.
                    btnCallToAction.setText("INSTALL NOW");
                    btnCallToAction.setVisibility(View.GONE);
                    // If the bean has no custom ad, there is no break here, so the default branch
                    // looks for a replacement.
                    break;
                }
            default:
                // The replacement is fetched fresh on every binding that reaches this branch.
                CustomNativeAd customNativeAd = AdsenseUtil.getCustomNativeAd(AdsenseUtil.getBannerId(AdsenseUtil.AdsenseSource.CUSTOM, -1));
                if(customNativeAd != null) {
                    // Records the replacement on the bean, so code that reads the bean can tell
                    // which ad was actually shown.
                    bean.setReplaced(true);
                    bean.setReplacedCustomNativeAd(customNativeAd);
                    tvTitle.setText(customNativeAd.getTitle());
                    tvContent.setText(customNativeAd.getContent());
                    if(ListItemType.BANNER == bean.getListItemType()) {
                        if(StringUtils.isEmpty(customNativeAd.getIconResource())) {
                            ivIcon.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.black));
                        } else {
                            Picasso.with(convertView.getContext()).load(customNativeAd.getIconResource()).fit().placeholder(R.drawable.black).error(R.drawable.black).into(ivIcon);
                        }
                    } else {
                        if(StringUtils.isEmpty(customNativeAd.getCoverImage())) {
                            ivIcon.setImageDrawable(convertView.getContext().getResources().getDrawable(R.drawable.black));
                        } else {
                            Picasso.with(convertView.getContext()).load(customNativeAd.getCoverImage()).fit().placeholder(R.drawable.black).error(R.drawable.black).into(ivIcon);
                        }
                    }
                    btnCallToAction.setVisibility(View.GONE);

                    // The visibility is set to the banner layout because the replacement's image
                    // always goes into ivIcon, whatever source the bean named.
                    mediaView.setVisibility(View.GONE);
                    ivIcon.setVisibility(View.VISIBLE);
                    rlInmobiPrimaryView.setVisibility(View.GONE);
                    break;
                }
        }
    }
}
