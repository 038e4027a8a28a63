/*
 * Lets the user choose a colour theme. One ImageView is built per theme drawable and paged in a
 * ViewPager, and a MagicIndicator tab strip shows the theme names. Tapping a tab moves the pager,
 * swiping the pager moves the tab, and both update themeDrawable to the theme on screen.
 * selectSkin maps that drawable to a skin name, loads the skin app-wide, opens MainActivity,
 * stores the name in preferences and closes. initImageViewList must run before initIndicator,
 * because the indicator reads vpSkin and ivThemeList.
 */
package com.melrinor.gold.freemusic.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.melrinor.gold.baselibrary.utils.PreferencesUtil;
import com.melrinor.gold.baselibrary.utils.TypefaceUtils;
import com.melrinor.gold.freemusic.AppManager;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.main.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import skin.support.SkinCompatManager;

public class SkinActivity extends AppCompatActivity {
    /**
     * Holds the pages, one per entry of themeDrawableMap, in the map's insertion order.
     */
    private ArrayList<ImageView> ivThemeList = new ArrayList<>();
    //主题名称&显示
    private LinkedHashMap<Integer, String> themeDrawableMap = new LinkedHashMap<>();
    //主题Drawable
    private int themeDrawable = R.drawable.theme_gray;

    private MagicIndicator magicIndicator;
    private ViewPager vpSkin;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);

        //标准ToolBar(带返回按钮)
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_activity_skin);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This order matters: the pager and page list must exist before the indicator is attached
        // to them.
        initImageViewList();
        initIndicator();

        //自定义Button(图标字体)
        Button btnSelectSkin = (Button) findViewById(R.id.btn_select_skin);
        // Gives the button the icon typeface so its text renders as an icon glyph.
        btnSelectSkin.setTypeface(TypefaceUtils.getIconTypeface(this, TypefaceUtils.TypefaceType.MOON));
    }

    /**
     * themeDrawable only ever holds a key of themeDrawableMap, so exactly one case matches. Gray
     * keeps the same empty name the variable starts with.
     */
    public void selectSkin(View v) {
        String skinName = "";
        switch (themeDrawable) {
            case R.drawable.theme_gray:
                skinName = "";
                break;
            case R.drawable.theme_blue:
                skinName = "blue";
                break;
            case R.drawable.theme_green:
                skinName = "green";
                break;
            case R.drawable.theme_red:
                skinName = "red";
                break;
            case R.drawable.theme_war:
                skinName = "war";
                break;
        }
        // The skin is applied through the application-level manager with status-bar recolouring
        // on. SKIN_LOADER_STRATEGY_BUILD_IN selects the library's built-in skin-loading strategy.
        SkinCompatManager.withoutActivity(AppManager.getInstance())
                // 开启状态栏换肤
                .setSkinStatusBarColorEnable(true)
                .loadSkin(skinName, SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
        Intent mainIntent = new Intent(this, MainActivity.class);
        startActivity(mainIntent);
        // The chosen name is saved under "music.player.skin.name" after MainActivity is started
        // and before this screen finishes.
        PreferencesUtil.saveString("music.player.skin.name", skinName);
        finish();
    }

    private void initImageViewList() {
        themeDrawableMap.put(R.drawable.theme_gray, "Gray");
        themeDrawableMap.put(R.drawable.theme_blue, "Blue");
        themeDrawableMap.put(R.drawable.theme_green, "Green");
        themeDrawableMap.put(R.drawable.theme_red, "Red");
        themeDrawableMap.put(R.drawable.theme_war, "War");
        // LinkedHashMap iterates in insertion order, so page i is the i-th theme put above.
        // getThemeByIndex walks the same order, which keeps page positions and map entries
        // aligned.
        for (Integer drawable : themeDrawableMap.keySet()) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setImageResource(drawable);
            ivThemeList.add(iv);
        }
        vpSkin = (ViewPager) findViewById(R.id.vp_skin);
        // The adapter keeps a reference to this same list rather than building its own pages.
        vpSkin.setAdapter(new SkinAdapter(this, ivThemeList));
    }

    private void initIndicator() {
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_skin);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is taken from the page list, which gives one tab per page.
                return ivThemeList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                // The title is the map value at that position, e.g. index 1 gives "Blue".
                simplePagerTitleView.setText(getThemeByIndex(index).second);
                simplePagerTitleView.setNormalColor(Color.GRAY);
                simplePagerTitleView.setSelectedColor(Color.BLACK);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap sets the theme directly and moves the pager. The resulting
                        // onPageSelected sets the same value again.
                        themeDrawable = getThemeByIndex(index).first;
                        vpSkin.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.BLACK);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Forwards every pager event so the indicator tracks swipes, and keeps themeDrawable in
        // step with the page shown.
        vpSkin.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Swiping updates the chosen theme here, so selectSkin applies whatever page is
                // visible.
                themeDrawable = getThemeByIndex(position).first;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // themeDrawable starts as theme_gray, which is page 0's key, so the field matches this
        // page even if no selection event fires.
        vpSkin.setCurrentItem(0);
    }

    /**
     * Counts through the map entries until the count equals index, e.g. index 3 returns
     * (theme_red, "Red"). Returns null when index is not below the map size. Callers stay below
     * ivThemeList.size(), which equals the map size.
     */
    private Pair<Integer, String> getThemeByIndex(int index) {
        int i = 0;
        for (Map.Entry<Integer, String> entry : themeDrawableMap.entrySet()) {
            if (i == index) {
                return Pair.create(entry.getKey(), entry.getValue());
            }
            i++;
        }
        return null;
    }

    //ViewPager适配器
    class SkinAdapter extends PagerAdapter {
        Context context;
        ArrayList<ImageView> ivSkinList;

        public SkinAdapter(Context context, ArrayList<ImageView> ivSkinList) {
            this.context = context;
            this.ivSkinList = ivSkinList;
        }

        @Override
        public int getCount() {
            return ivSkinList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the ImageView itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        //为ViewPager填充组件，并且返回每一个条目
        public ImageView instantiateItem(ViewGroup container, int position) {
            // The pre-built ImageView is reused instead of a new one. Because a view can have only
            // one parent, destroyItem must remove it before the pager can add it again.
            ImageView imageView = ivSkinList.get(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        //销毁条目
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem, which is why the cast
            // holds.
            ImageView imageView = (ImageView) object;
            container.removeView(imageView);
        }
    }
}
