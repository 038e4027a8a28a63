/*
 * Home screen, set up only after the player service binds. onPlayerServiceBound sets the header
 * icon fonts, builds a three-page pager with a tab indicator, loads the top banner, and registers
 * the bottom player widget as a service event listener. It can also schedule a delayed rating
 * dialog based on a stored open count. Title views and the indicator are collected so applySkin
 * can recolor them together with the player widget; onDestroy drops the listener and any pending
 * dialog message.
 */
package com.melrinor.gold.freemusic.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.melrinor.gold.baselibrary.adapter.ViewPagerAdapter;
import com.melrinor.gold.baselibrary.customUI.MyBanner;
import com.melrinor.gold.baselibrary.customUI.MyViewPager;
import com.melrinor.gold.baselibrary.fragment.BaseFragment;
import com.melrinor.gold.baselibrary.utils.AdsenseUtil;
import com.melrinor.gold.baselibrary.utils.CommonUtils;
import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.baselibrary.utils.TypefaceUtils;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.common.activity.BinderPlayerServiceActivity;
import com.melrinor.gold.freemusic.common.activity.DBMusicListActivity;
import com.melrinor.gold.freemusic.common.activity.MusicListActivity;
import com.melrinor.gold.freemusic.common.constants.CommonConstant;
import com.melrinor.gold.freemusic.common.widget.SkinBezierPagerIndicator;
import com.melrinor.gold.freemusic.common.widget.SkinSimplePagerTitleView;
import com.melrinor.gold.freemusic.favorite.FavoriteFragment;
import com.melrinor.gold.freemusic.history.HistoryActivity;
import com.melrinor.gold.freemusic.online.OnlineFragment;
import com.melrinor.gold.freemusic.player.widget.BannerPlayerWidget;
import com.melrinor.gold.freemusic.playlist.PlaylistFragment;
import com.melrinor.gold.freemusic.search.SearchActivity;
import com.melrinor.gold.freemusic.setting.SettingActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import skin.support.widget.SkinCompatSupportable;

/**
 * 首页
 */
public class MainActivity extends BinderPlayerServiceActivity implements SkinCompatSupportable {

    /**
     * 页面列表（标题、页面、字体）
     */
    private List<Pair<Pair<String, BaseFragment>, Typeface>> mainFragments = new ArrayList<>();
    /**
     * 需要更新皮肤的控件
     */
    private List<SkinCompatSupportable> needApplySkins = new ArrayList<>();

    private MyViewPager mainViewPager;
    private MyBanner mainBannerTop;
    private Button btnHistory, btnSetting;
    private EditText etSearch;
    private MagicIndicator magicIndicator;
    private BannerPlayerWidget bannerPlayerWidget;

    /**
     * Static, so it tracks whether a MainActivity instance is between onResume and onPause. The
     * delayed prompt handler reads it to choose between showing the dialog and rewriting the
     * stored count.
     */
    private static boolean isFront = false;
    /**
     * Created only when the prompt is scheduled, so it stays null otherwise; onDestroy checks for
     * that.
     */
    private Handler showCommentHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onPlayerServiceBound() {
        bannerPlayerWidget = (BannerPlayerWidget) findViewById(R.id.bpw_main_bottom);

        btnSetting = (Button) findViewById(R.id.btn_main_setting);
        btnSetting.setTypeface(TypefaceUtils.getIconTypeface(this, TypefaceUtils.TypefaceType.MOON));

        etSearch = (EditText) findViewById(R.id.et_main_search);
        etSearch.setTypeface(TypefaceUtils.getIconTypeface(this, TypefaceUtils.TypefaceType.FONT));

        btnHistory = (Button) findViewById(R.id.btn_main_history);
        btnHistory.setTypeface(TypefaceUtils.getIconTypeface(this, TypefaceUtils.TypefaceType.FONT));

        // initViewPager must run before initIndicator, which reads mainFragments and the
        // mainViewPager field that initViewPager sets.
        initViewPager();

        initIndicator();

        loadMyBanner();

        // The widget receives the service first and is then registered for its player events;
        // onDestroy removes the same listener.
        bannerPlayerWidget.setPlayerService(getPlayerService());
        getPlayerService().addOnPlayerEventListener(bannerPlayerWidget);

        boolean isCommented = PreferencesUtil.getBoolean("music_player_isCommented", false);
        // Defaults to 1 when the count was never saved.
        final int openTimes = PreferencesUtil.getInt("music_player_use_times", 1);
        // The prompt is offered when the count leaves remainder 1 when divided by 3 (for example
        // 1, 4 or 7), and only until the user chooses to comment.
        if (openTimes % 3 == 1 && !isCommented) {
            showCommentHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        if (!isFront) {
                            // When the screen isn't in front as the timer fires, no dialog is
                            // shown and the count is rewritten: 1 becomes 3, and any other value
                            // drops by one (for example 4 becomes 3).
                            PreferencesUtil.saveInt("music_player_use_times", openTimes == 1 ? 3 : openTimes - 1);
                        } else {
                            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.dialog_common)
                                    .setMessage("Thanks for using the app! Please give me a good comment if you like it!")
                                    .setPositiveButton("Goto Comment", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Marks the prompt as answered, so the check above
                                            // never schedules it again.
                                            PreferencesUtil.saveBoolean("music_player_isCommented", true);
                                            CommonUtils.toGooglePlay(MainActivity.this);
                                        }
                                    }).setNegativeButton("Later On", new DialogInterface.OnClickListener() {
                                        // Later On stores nothing, so the prompt can come back on
                                        // a later qualifying count.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create();
                            // Outside touches can't dismiss the dialog.
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.show();
                        }
                    }
                }
            };
            Message message = showCommentHandler.obtainMessage(0);
            // On the first qualifying open the prompt waits two minutes (120000 ms); on later
            // qualifying opens it waits five seconds.
            showCommentHandler.sendMessageDelayed(message, openTimes == 1 ? 2 * 60 * 1000 : 5 * 1000);
        }
    }

    /**
     * Dispatches on the clicked view's id; ids not listed here are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_main_history:
                Intent historyIntent = new Intent(this, HistoryActivity.class);
                historyIntent.putExtra(MusicListActivity.INTENT_PARAMS_TOOLBAR_TITLE, "Recently Played");
                // These values must match HistoryFragment's id and type.
                historyIntent.putExtra(DBMusicListActivity.INTENT_PARAMS_PLAYLIST_ID, CommonConstant.PLAYLIST_ID_HISTORY);

                historyIntent.putExtra(DBMusicListActivity.INTENT_PARAMS_PLAYLIST_TYPE, CommonConstant.DIR_TYPE_HISTORY);
                startActivity(historyIntent);
                break;
            case R.id.btn_main_setting:
                Intent settingIntent = new Intent(this, SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.et_main_search:
                Intent searchIntent = new Intent(this, SearchActivity.class);
                startActivity(searchIntent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // Cleared first, so calling this again rebuilds the list instead of appending a second set
        // of pages.
        mainFragments.clear();
        //装载视图数据
        mainFragments.add(Pair.create(Pair.create(getString(R.string.iconfont_heart_full) + "Favorite", FavoriteFragment.newInstance()),
                TypefaceUtils.getIconTypeface(this, TypefaceUtils.TypefaceType.FONT)));
        mainFragments.add(Pair.create(Pair.create(getString(R.string.iconmoon_music) + " Genres", OnlineFragment.newInstance()),
                TypefaceUtils.getIconTypeface(this, TypefaceUtils.TypefaceType.MOON)));
        mainFragments.add(Pair.create(Pair.create(getString(R.string.iconfont_liebiao) + "Playlist", PlaylistFragment.newInstance()),
                TypefaceUtils.getIconTypeface(this, TypefaceUtils.TypefaceType.FONT)));

        mainViewPager = (MyViewPager) findViewById(R.id.vp_main);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Adapter pages follow mainFragments order, which keeps each tab index equal to its page
        // index for the tab click handler.
        for (Pair<Pair<String, BaseFragment>, Typeface> pair : mainFragments) {
            adapter.addFragment(pair.first.second);
        }
        mainViewPager.setAdapter(adapter);
        // The offscreen limit equals the page count (3), so every page is kept alive rather than
        // destroyed when it scrolls away.
        mainViewPager.setOffscreenPageLimit(adapter.getCount());
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mainFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SkinSimplePagerTitleView simplePagerTitleView = new SkinSimplePagerTitleView(context);
                simplePagerTitleView.setText(mainFragments.get(index).first.first);
                // Colors are passed as resource ids, not color values; SkinSimplePagerTitleView
                // resolves them on selection and on skin changes.
                simplePagerTitleView.setNormalColor(R.color.color_text_common);
                simplePagerTitleView.setSelectedColor(R.color.color_indicator_common);
                simplePagerTitleView.setTypeface(mainFragments.get(index).second);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title view, so each tab jumps to its own page.
                        mainViewPager.setCurrentItem(index);
                    }
                });
                // Each created view is recorded so that applySkin can recolor it.
                needApplySkins.add(simplePagerTitleView);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                SkinBezierPagerIndicator indicator = new SkinBezierPagerIndicator(context);
                indicator.setColors(R.color.color_indicator_common);
                needApplySkins.add(indicator);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards pager scroll events to the indicator, so its highlight tracks swipes as well as
        // tab taps.
        mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // Opens on the second page, the genres tab.
        mainViewPager.setCurrentItem(1);
    }

    /**
     * 加载顶部广告，都失败时加载自定义广告
     */
    private void loadMyBanner() {
        mainBannerTop = (MyBanner) findViewById(R.id.banner_main_top);
        // Tries AdMob first, and Facebook only if AdMob's load returns false (the ||
        // short-circuits); the custom banner, loaded with -1, is used only when both fail.
        boolean topLoad = (mainBannerTop.load(AdsenseUtil.AdsenseSource.ADMOB, 0) ||
                mainBannerTop.load(AdsenseUtil.AdsenseSource.FACEBOOK, 0));
        if (!topLoad) mainBannerTop.load(AdsenseUtil.AdsenseSource.CUSTOM, -1);
    }

    public void onResume() {
        super.onResume();
        isFront = true;
    }

    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    protected void onDestroy() {
        isFront = false;
        // A prompt still pending belongs to this screen and is dropped with it.
        if (showCommentHandler != null) showCommentHandler.removeMessages(0);
        // The listener is removed only when getPlayerService(false) returns a service.
        if (getPlayerService(false) != null) getPlayerService(false).removeOnPlayerEventListener(bannerPlayerWidget);
        super.onDestroy();
        // The banner is torn down after super.onDestroy, and only if it was found during setup.
        if (mainBannerTop != null) mainBannerTop.onDestory();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the user to the home launcher with a HOME intent and consumes the key, so
        // this activity doesn't finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void applySkin() {
        if (needApplySkins.size() > 0) {
            for (SkinCompatSupportable skinCompatSupportable : needApplySkins) {
                skinCompatSupportable.applySkin();
            }
        }
        // The player service is told about the skin change as well, and the bottom widget is
        // refreshed with the current track; this step is skipped when getPlayerService(false)
        // returns null.
        if (getPlayerService(false) != null) {
            getPlayerService().skinChange();
            bannerPlayerWidget.onChange(getPlayerService().getCurrentPlaying());
        }
    }
}
