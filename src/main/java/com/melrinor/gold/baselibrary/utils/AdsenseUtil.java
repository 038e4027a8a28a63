/*
 * Loads and shows AdMob and Facebook ads, plus custom native ads, from an AdsenseConfigModel,
 * keeping everything in static state. init must run first: convert copies each source's id lists
 * into per-source maps, then initAdmob and initFacebook create one ad object per id, start
 * loading, and attach listeners that reload after close and add failed loads to retry collections.
 * A daemon Timer drains those collections one ad of each kind per tick on the UI thread. showCheye
 * and showVideo scan the ad lists from the highest index down, and needRefreshFbNativeAd counts
 * native displays to decide when all Facebook natives are rebuilt.
 */
package com.melrinor.gold.baselibrary.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melrinor.gold.baselibrary.bean.AdsListViewItem;
import com.melrinor.gold.baselibrary.bean.AdsenseConfigModel;
import com.melrinor.gold.baselibrary.bean.AdsenseModel;
import com.melrinor.gold.baselibrary.bean.ListItemType;
import com.melrinor.gold.baselibrary.customUI.CustomNativeAd;
import com.melrinor.gold.baselibrary.service.RewardedVideoCompletedListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class AdsenseUtil {
    private static final String TAG = AdsenseUtil.class.getSimpleName() + "=======";
    /**
     * Used only by getBannerId to pick a random custom native ad when adIndex is -1.
     */
    private static Random random = new Random();

    /**
     * These five maps are filled only by convert, and only with non-empty values, so a missing key
     * means that source has no ids of that kind.
     */
    private static final Map<AdsenseSource, String> appIdMap = new HashMap<>();
    private static final Map<AdsenseSource, List<String>> bannerIdsMap = new HashMap<>();
    private static final Map<AdsenseSource, List<String>> chayeIdsMap = new HashMap<>();
    private static final Map<AdsenseSource, List<String>> videoIdsMap = new HashMap<>();
    private static final Map<AdsenseSource, List<String>> nativeIdsMap = new HashMap<>();
    /**
     * Ad objects are added in the order of the configured ids, so index i pairs the i-th AdMob ad
     * with the i-th Facebook ad when showCheye and showVideo scan by index.
     */
    private static List<InterstitialAd> admobCheyeAds = new ArrayList<>();
    private static List<RewardedVideoAd> admobVideoAds = new ArrayList<>();
    /**
     * Insertion order makes the timer retry the oldest failure first, and the set stores an ad
     * that fails repeatedly only once.
     */
    private static LinkedHashSet<InterstitialAd> admobNeedRetryChayeAds = new LinkedHashSet<>();
    /**
     * Keeps the unit id with each ad because RewardedVideoAd.loadAd takes the id on every call.
     */
    private static LinkedHashMap<RewardedVideoAd, String> admobNeedRetryVideoAds = new LinkedHashMap<>();

    private static List<com.facebook.ads.InterstitialAd> fbCheyeAds = new ArrayList<>();
    private static List<com.facebook.ads.RewardedVideoAd> fbVideoAds = new ArrayList<>();
    private static List<NativeAd> fbNativeAds = new ArrayList<>();

    private static LinkedHashSet<com.facebook.ads.InterstitialAd> fbNeedRetryChayeAds = new LinkedHashSet<>();
    private static LinkedHashSet<com.facebook.ads.RewardedVideoAd> fbNeedRetryVideoAds = new LinkedHashSet<>();
    private static LinkedHashSet<NativeAd> fbNeedRetryNativeAds = new LinkedHashSet<>();
    /**
     * Display counts per native ad, raised by needRefreshFbNativeAd and cleared whenever it
     * triggers a reload.
     */
    private static Map<NativeAd, Integer> fbNativeShowCount = new HashMap<>();

    private static List<CustomNativeAd> customNativeAds = new ArrayList<>();
    /**
     * Lookup by key for getCustomNativeAd; with duplicate keys the later ad wins here, while both
     * stay in customNativeAds.
     */
    private static Map<String, CustomNativeAd> customNativeAdMap = new HashMap<>();

    /**
     * Set at the start of init so each later call does nothing, even if the first call threw
     * partway.
     */
    private static boolean isInit = false;
    /**
     * showCheye returns early when Math.random() is above this value, so the default 0.8 lets
     * about 80% of calls try to show an ad.
     */
    private static double chayeShowRate = 0.8;
    /**
     * Milliseconds used as both the first delay and the period of the retry timer.
     */
    private static int adsRetryInterval = 10000;
    /**
     * Number of displays every tracked native ad must reach before needRefreshFbNativeAd reloads
     * them; init does not change it.
     */
    private static int nativeAdRefreshFreq = 6;
    /**
     * Only the listener from the latest showVideo call is kept, so a completion is reported to
     * whoever called showVideo last.
     */
    private static RewardedVideoCompletedListener rewardedVideoCompletedListener;

    private static Handler videoCompletedHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both video listener kinds send what 0 on completion; any other value is ignored.
            switch (msg.what) {
                case 0:
                    if (rewardedVideoCompletedListener != null) {
                        rewardedVideoCompletedListener.onCompleted();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Synchronized so two first calls cannot both initialize. context must be an Activity, because
     * the timer task casts it to call runOnUiThread. With a null configModel all id maps stay
     * empty, so no ads are created but the timer still starts.
     */
    public static synchronized void init(AdsenseConfigModel configModel, final Context context) {
        if (!isInit) {
            isInit = true;
            if (configModel != null) {
                convert(AdsenseSource.ADMOB, configModel.getAdmob());
                // Facebook ids are copied only when this package is installed; otherwise the
                // FACEBOOK maps stay empty and initFacebook creates no ads.
                if (CommonUtils.isApplicationAvilible(context, "com.facebook.katana")) {
                    convert(AdsenseSource.FACEBOOK, configModel.getFacebook());
                }
                if (configModel.getCustomNativeAds() != null) {
                    customNativeAds.addAll(configModel.getCustomNativeAds());
                    for (CustomNativeAd customNativeAd : customNativeAds) {
                        customNativeAdMap.put(customNativeAd.getKey(), customNativeAd);
                    }
                }
                if (!StringUtils.isEmpty(configModel.getChayeShowRate())) {
                    // A value that is not a number throws NumberFormatException out of init, and
                    // since isInit is already true later calls won't initialize again.
                    chayeShowRate = Double.parseDouble(configModel.getChayeShowRate());
                }
                // Only positive values replace the 10000 ms default; zero or negative keeps it.
                if (configModel.getAdsRetryInterval() > 0) {
                    adsRetryInterval = configModel.getAdsRetryInterval();
                }
            }
            // Must follow convert, which fills appIdMap and the id maps these three calls read.
            initAppId(context);
            initAdmob(context);
            initFacebook(context);
            // Periodically retries one failed ad of each kind on the UI thread
            Timer timer = new Timer(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each block takes the first pending ad and removes it before loading;
                            // it goes back into the collection only if the call throws here, while
                            // an asynchronous load failure re-adds it through the ad's own
                            // listener.
                            InterstitialAd admobChaye = null;
                            try {
                                if (admobNeedRetryChayeAds.iterator().hasNext()) {
                                    admobChaye = admobNeedRetryChayeAds.iterator().next();
                                    admobNeedRetryChayeAds.remove(admobChaye);
                                    // Skips ads already loaded or still loading, which drops them
                                    // from the retry set.
                                    if (!admobChaye.isLoaded() && !admobChaye.isLoading()) {
                                        admobChaye.loadAd(new AdRequest.Builder().build());
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                                if (admobChaye != null) {
                                    admobNeedRetryChayeAds.add(admobChaye);
                                }
                            }
                            RewardedVideoAd admobVideo = null;
                            String videoId = null;
                            try {
                                if (admobNeedRetryVideoAds.keySet().iterator().hasNext()) {
                                    admobVideo = admobNeedRetryVideoAds.keySet().iterator().next();
                                    videoId = admobNeedRetryVideoAds.remove(admobVideo);
                                    // An entry with an empty id is dropped without a retry.
                                    if (!StringUtils.isEmpty(videoId) && !admobVideo.isLoaded()) {
                                        admobVideo.loadAd(videoId, new AdRequest.Builder().build());
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                                if (admobVideo != null && !StringUtils.isEmpty(videoId)) {
                                    admobNeedRetryVideoAds.put(admobVideo, videoId);
                                }
                            }
                            com.facebook.ads.InterstitialAd fbChaye = null;
                            try {
                                if (fbNeedRetryChayeAds.iterator().hasNext()) {
                                    fbChaye = fbNeedRetryChayeAds.iterator().next();
                                    fbNeedRetryChayeAds.remove(fbChaye);
                                    if (!fbChaye.isAdLoaded()) {
                                        fbChaye.loadAd();
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                                if (fbChaye != null) {
                                    fbNeedRetryChayeAds.add(fbChaye);
                                }
                            }
                            com.facebook.ads.RewardedVideoAd fbVideo = null;
                            try {
                                if (fbNeedRetryVideoAds.iterator().hasNext()) {
                                    fbVideo = fbNeedRetryVideoAds.iterator().next();
                                    fbNeedRetryVideoAds.remove(fbVideo);
                                    if (!fbVideo.isAdLoaded()) {
                                        fbVideo.loadAd();
                                    }
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                                if (fbVideo != null) {
                                    fbNeedRetryVideoAds.add(fbVideo);
                                }
                            }
                            try {
                                // Reloads all Facebook natives only when the failure set is as
                                // large as the native list, for example 2 of 2 failed; 1 of 2
                                // failed leaves both as they are.
                                if (fbNativeAds.size() == fbNeedRetryNativeAds.size()) {
                                    reloadFacebookNativeAd(context);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    });

                }
            };
            // First run after one interval, then every interval; the Timer is a daemon, so it does
            // not keep the JVM alive.
            timer.schedule(task, adsRetryInterval, adsRetryInterval);
        }
    }

    public static CustomNativeAd getCustomNativeAd(String key) {
        return customNativeAdMap.get(key);
    }

    /**
     * Returns "" when the source has no ids. For ADMOB or FACEBOOK, 3 ids and adIndex 7 gives 7 %
     * 3 = 1, the second id. For CUSTOM it returns a custom ad key, and -1 picks one at random. Any
     * other negative adIndex gives a negative remainder and get throws.
     */
    public static String getBannerId(AdsenseSource source, int adIndex) {
        String bannerId = "";
        if (source == AdsenseSource.CUSTOM) {
            if (customNativeAds != null && customNativeAds.size() > 0) {
                bannerId = adIndex == -1 ? customNativeAds.get(random.nextInt(customNativeAds.size())).getKey() :
                        customNativeAds.get(adIndex % customNativeAds.size()).getKey();
            }
        } else {
            List<String> ids = bannerIdsMap.get(source);
            if (ids != null && ids.size() > 0) {
                bannerId = ids.get(adIndex % ids.size());
            }
        }
        return bannerId;
    }

    /**
     * Exceptions from show or the SDK are swallowed, so a failure just shows nothing.
     */
    public static void showCheye() {
        try {
            if (Math.random() > chayeShowRate) {
                return;
            }
            int maxSize = Math.max(admobCheyeAds.size(), fbCheyeAds.size());
            // Scans from the highest index to 0. With 2 AdMob and 3 Facebook ads, index 2 checks
            // only Facebook, then index 1 checks AdMob before Facebook, and so on.
            for (int i = maxSize - 1; i >= 0; i--) {
                // AdMob is preferred over Facebook at the same index, and the first loaded ad
                // found ends the scan.
                if (admobCheyeAds.size() > i && admobCheyeAds.get(i).isLoaded()) {
                    admobCheyeAds.get(i).show();
                    break;
                } else if (fbCheyeAds.size() > i && fbCheyeAds.get(i).isAdLoaded()) {
                    fbCheyeAds.get(i).show();
                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the listener before anything is shown, so a completion callback can reach it. Returns
     * true only when a show call returned normally; it is false when nothing is loaded or show
     * throws.
     */
    public static boolean showVideo(RewardedVideoCompletedListener rewardedVideoCompletedListener) {
        AdsenseUtil.rewardedVideoCompletedListener = rewardedVideoCompletedListener;
        boolean isVideoPlay = false;
        try {
            int maxSize = Math.max(admobVideoAds.size(), fbVideoAds.size());
            for (int i = maxSize - 1; i >= 0; i--) {
                if (admobVideoAds.size() > i && admobVideoAds.get(i).isLoaded()) {
                    admobVideoAds.get(i).show();
                    isVideoPlay = true;
                    break;
                } else if (fbVideoAds.size() > i && fbVideoAds.get(i).isAdLoaded()) {
                    fbVideoAds.get(i).show();
                    isVideoPlay = true;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return isVideoPlay;
    }

    public static boolean needRefreshFbNativeAd(final Context context, NativeAd nativeAd) {
        // nativeAd must not be null. An invalidated ad skips counting and forces an immediate
        // reload of all natives.
        if (!nativeAd.isAdInvalidated()) {
            Integer count = fbNativeShowCount.get(nativeAd);
            if (count == null || count == 0) {
                count = 1;
            } else {
                count++;
            }
            fbNativeShowCount.put(nativeAd, count);
            // Only ads shown at least once are in the map. With A at 6 and B at 5 this returns
            // false; B's sixth display brings every count to 6, so the counts are cleared and the
            // natives are rebuilt.
            for (Integer c : fbNativeShowCount.values()) {
                if (c < nativeAdRefreshFreq) {
                    return false;
                }
            }
            fbNativeShowCount.clear();
            reloadFacebookNativeAd(context);
            return true;
        }
        fbNativeShowCount.clear();
        reloadFacebookNativeAd(context);
        return true;
    }

    public static void clickCustomNativeAd(Context context, CustomNativeAd customNativeAd) {
        // Does nothing for a null ad or an empty click URL.
        if (customNativeAd != null && !StringUtils.isEmpty(customNativeAd.getClickUrl())) {
            CommonUtils.toUrl(context, customNativeAd.getClickUrl());
        }
    }

    /**
     * Builds a new list each call, with Facebook natives first and custom ads after, all with the
     * same type; Facebook ads are included whether or not they have finished loading.
     */
    public static List<AdsListViewItem> getAllNativeAds(ListItemType type) {
        List<AdsListViewItem> adsListViewItems = new ArrayList<>();
        for (NativeAd nativeAd : fbNativeAds) {
            adsListViewItems.add(new AdsListViewItem(nativeAd, type));
        }
        for (CustomNativeAd customNativeAd : customNativeAds) {
            adsListViewItems.add(new AdsListViewItem(customNativeAd, type));
        }
        return adsListViewItems;
    }

    /**
     * Builds one interstitial per AdMob chaye id and one rewarded video per video id, starts
     * loading each, and records it in the lists that showCheye and showVideo scan.
     */
    private static void initAdmob(final Context context) {
        List<String> chayeIds = chayeIdsMap.get(AdsenseSource.ADMOB);
        if (chayeIds != null && chayeIds.size() > 0) {
            for (String chayeId : chayeIds) {
                final InterstitialAd mInterstitialAd = new InterstitialAd(context);
                mInterstitialAd.setAdUnitId(chayeId);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Reloads as soon as the ad closes, so the next showCheye can find it
                        // loaded.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e(TAG, "admob load chaye fail:" + errorCode);
                        // Failed loads wait in the retry set until the timer task takes them.
                        admobNeedRetryChayeAds.add(mInterstitialAd);
                    }
                });
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                admobCheyeAds.add(mInterstitialAd);
            }
        }
        List<String> videoIds = videoIdsMap.get(AdsenseSource.ADMOB);
        if (videoIds != null && videoIds.size() > 0) {
            for (final String videoId : videoIds) {
                final RewardedVideoAd mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {

                    }

                    @Override
                    public void onRewardedVideoAdOpened() {

                    }

                    @Override
                    public void onRewardedVideoStarted() {

                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                        // Loads again with the same unit id so the ad is ready for the next
                        // showVideo.
                        mRewardedVideoAd.loadAd(videoId, new AdRequest.Builder().build());
                    }

                    @Override
                    public void onRewarded(RewardItem rewardItem) {

                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {

                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        // Keeps the id with the ad because the retry call needs it.
                        admobNeedRetryVideoAds.put(mRewardedVideoAd, videoId);
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // Goes through videoCompletedHandler, which calls the listener stored by
                        // the last showVideo.
                        videoCompletedHandler.sendEmptyMessage(0);
                    }
                });
                mRewardedVideoAd.loadAd(videoId, new AdRequest.Builder().build());
                admobVideoAds.add(mRewardedVideoAd);
            }
        }
    }

    /**
     * Same pattern as initAdmob for Facebook interstitials and rewarded videos, then builds the
     * native ads. With no Facebook ids every block is skipped and the native list ends up empty.
     */
    private static void initFacebook(final Context context) {
        List<String> chayeIds = chayeIdsMap.get(AdsenseSource.FACEBOOK);
        if (chayeIds != null && chayeIds.size() > 0) {
            for (String chayeId : chayeIds) {
                final com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(context, chayeId);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Reloads after dismissal so a loaded ad is available for the next
                        // showCheye.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(TAG, "fb chaye load error:" + adError.getErrorCode() + adError.getErrorMessage());
                        fbNeedRetryChayeAds.add(interstitialAd);

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                interstitialAd.loadAd();
                fbCheyeAds.add(interstitialAd);
            }
        }
        List<String> videoIds = videoIdsMap.get(AdsenseSource.FACEBOOK);
        if (videoIds != null && videoIds.size() > 0) {
            for (String videoId : videoIds) {
                final com.facebook.ads.RewardedVideoAd rewardedVideoAd = new com.facebook.ads.RewardedVideoAd(context, videoId);
                rewardedVideoAd.setAdListener(new com.facebook.ads.RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoCompleted() {
                        videoCompletedHandler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        // Reloads after closing so showVideo finds a loaded ad next time.
                        rewardedVideoAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(TAG, "fb video load error:" + adError.getErrorCode());
                        fbNeedRetryVideoAds.add(rewardedVideoAd);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }
                });
                rewardedVideoAd.loadAd();
                fbVideoAds.add(rewardedVideoAd);
            }
        }
        // Natives use the same rebuild method as the timer and needRefreshFbNativeAd.
        reloadFacebookNativeAd(context);
    }

    private static void reloadFacebookNativeAd(final Context context) {
        // The failure set is cleared first so failures of the destroyed ads don't count against
        // the new ones in the timer's size check.
        fbNeedRetryNativeAds.clear();
        // Old ads are destroyed before the list is cleared, and one new NativeAd is created and
        // loaded per configured id.
        for (NativeAd nativeAd : fbNativeAds) {
            nativeAd.destroy();
        }
        fbNativeAds.clear();
        List<String> nativeIds = nativeIdsMap.get(AdsenseSource.FACEBOOK);
        if (nativeIds != null && nativeIds.size() > 0) {
            for (String nativeId : nativeIds) {
                final NativeAd nativeAd = new NativeAd(context, nativeId);
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e(TAG, "fb native load error:" + adError.getErrorCode());
                        // A failed native is only counted here; the timer rebuilds all natives
                        // once every one of them has failed.
                        fbNeedRetryNativeAds.add(nativeAd);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                nativeAd.loadAd();
                fbNativeAds.add(nativeAd);
            }
        }
    }

    /**
     * Null models are ignored, and empty strings or lists leave the map without a key for that
     * source.
     */
    private static void convert(AdsenseSource adsenseSource, AdsenseModel adsenseModel) {
        if (adsenseModel != null) {
            if (!StringUtils.isEmpty(adsenseModel.getAppId())) {
                appIdMap.put(adsenseSource, adsenseModel.getAppId());
            }
            if (adsenseModel.getBannerIds() != null && adsenseModel.getBannerIds().size() > 0) {
                bannerIdsMap.put(adsenseSource, adsenseModel.getBannerIds());
            }
            if (adsenseModel.getChayeIds() != null && adsenseModel.getChayeIds().size() > 0) {
                chayeIdsMap.put(adsenseSource, adsenseModel.getChayeIds());
            }
            if (adsenseModel.getVideoIds() != null && adsenseModel.getVideoIds().size() > 0) {
                videoIdsMap.put(adsenseSource, adsenseModel.getVideoIds());
            }
            if (adsenseModel.getNativeIds() != null && adsenseModel.getNativeIds().size() > 0) {
                nativeIdsMap.put(adsenseSource, adsenseModel.getNativeIds());
            }
        }
    }

    private static void initAppId(Context context) {
        // The AdMob SDK is initialized only when an AdMob app id is configured; initAdmob still
        // creates ads either way.
        if (!StringUtils.isEmpty(appIdMap.get(AdsenseSource.ADMOB))) {
            MobileAds.initialize(context, appIdMap.get(AdsenseSource.ADMOB));
        }
    }

    /**
     * Source codes are 0, 1 and 3.
     */
    public enum AdsenseSource {
        ADMOB(0), FACEBOOK(1), CUSTOM(3);

        private int type;

        AdsenseSource(int type) {
            this.type = type;
        }

        public int getType() {
            return this.type;
        }

        /**
         * Linear search over the values; a code with no match, such as 2, returns null.
         */
        public AdsenseSource typeOf(int type) {
            for (AdsenseSource adsenseSource : AdsenseSource.values()) {
                if (adsenseSource.type == type) {
                    return adsenseSource;
                }
            }
            return null;
        }
    }
}
