/*
 * City picker: it builds a sectioned city list from the province map, starting with the device's
 * located city and a nationwide entry, then adds one section per sorted key that the side letter
 * bar can jump to. sectionTitles and sectionPositions grow in step and go to CityListAdapter with
 * cities. Tapping a city stores it wherever the launching intent's "className" extra says and
 * finishes the screen.
 */
package com.ralvilor.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ralvilor.AppApplication;
import com.ralvilor.R;
import com.ralvilor.adapters.CityListAdapter;
import com.ralvilor.beans.City;
import com.ralvilor.util.AppDataUtil;
import com.ralvilor.util.AppUtil;
import com.ralvilor.util.StringUtil;
import com.ralvilor.util.UserPrefs;
import com.ralvilor.widget.BladeView;
import com.ralvilor.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SelCityActivity extends Activity {

    /**
     * sectionTitles[i] is the header for the section that starts at cities index
     * sectionPositions[i].
     */
    private ArrayList<String> sectionTitles = new ArrayList<String>();// 存放section位置的列表
    private ArrayList<Integer> sectionPositions = new ArrayList<Integer>();
    /**
     * Maps each province-map key to the cities index of its first entry; the letter bar uses it to
     * scroll.
     */
    HashMap<String, Integer> letterPositions = new HashMap<String, Integer>();
    private ArrayList<City> cities = new ArrayList<City>();// 所有的城市
    // 城市列表滚动面板
    PinnedHeaderListView cityListView;
    /**
     * Value of the "className" extra; null means the chosen city is saved as the user's city.
     */
    String className;
    // 城市列表中的bladeview
    private BladeView bladeView;
    // 城市列表adapter
    private CityListAdapter cityAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selcity_layout);
        AppUtil.initImageLoader(getApplicationContext());
        findViewById(R.id.zhumei_title_back_button).setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.zhumei_title_textview);
        title.setText("地区选择");
        bladeView = (BladeView) findViewById(R.id.bladeviewlistview);
        bladeView.setOnLetterTouchListener(new BladeView.OnLetterTouchListener() {
            @Override
            public void onLetterChanged(final String letter) {
                // A letter with no mapped position is ignored, so touching it leaves the list
                // where it is.
                if (letterPositions.get(letter) != null) {
                    cityListView.setSelection(letterPositions.get(letter));
                }
            }
        });
        cityListView = (PinnedHeaderListView) findViewById(R.id.friends_display);
        try {
            // The extra is optional; without it className stays null.
            if (getIntent() != null && getIntent().getExtras() != null) {
                this.className = getIntent().getExtras().getString("className");
            }
            HashMap<String, Object> cityMap = AppDataUtil.loadProvinceMap(getApplicationContext());
            Object[] keys = cityMap.keySet().toArray();
            // Returning here skips the adapter setup below, which leaves the list without an
            // adapter.
            if (keys == null) {
                return;
            }
            int viewIndex = 0;
            String deviceLocation = "";
            String[] locs = UserPrefs.getDeviceLocation(getApplicationContext());
            // The location is read only when the prefs return at least two entries; otherwise
            // deviceLocation stays "" and the located entry gets an empty name.
            if (locs != null && locs.length > 1) {
                deviceLocation = locs[0];
                // An empty first entry becomes "定位失败", which the click handler turns into "全国".
                if (StringUtil.isEmpty(deviceLocation)) {
                    deviceLocation = "定位失败";
                }
            }

            // This loop trims the located address down to the first city name it contains, so
            // "北京市朝阳区" matched against a list holding "北京" becomes "北京". Keys are scanned in the
            // map's own order before the sort below, so when several names match, the first one
            // met wins.
            for (int i = 0; i < keys.length; i++) {
                Object proVal = cityMap.get(keys[i].toString());
                if (proVal instanceof ArrayList) {
                    ArrayList<Object> cityArr = (ArrayList<Object>) proVal;
                    boolean findIt = false;
                    for (int index = 0; index < cityArr.size(); index++) {
                        if (deviceLocation.contains(cityArr.get(index).toString())) {// 定位结果，包含有城市结果
                            // 让当前的定位结果 等于
                            // cityArr.get(index).toString()
                            deviceLocation = cityArr.get(index).toString();
                            findIt = true;
                            break;
                        }
                    }
                    // findIt carries the inner break out so the outer loop stops as well.
                    if (findIt) {
                        break;
                    }
                } else {
                    // A key that holds a single value is compared in the same way.
                    if (deviceLocation.contains(proVal.toString())) {// 定位结果，包含有城市结果
                        deviceLocation = proVal.toString();
                        break;
                    }
                }
            }
            // Section 0 holds the located city and "全国" at cities indices 0 and 1, which is why
            // viewIndex then moves to 2.
            sectionTitles.add("自动定位");
            sectionPositions.add(Integer.valueOf(viewIndex));

            this.cities.add(new City(deviceLocation));
            this.cities.add(new City("全国"));
            viewIndex += 2;

            // The sorted keys set both the section order and the letters given to the bar.
            Arrays.sort(keys);
            bladeView.setLetters(keys);
            for (int i = 0; i < keys.length; i++) {
                String name = keys[i].toString();
                Object values = cityMap.get(name);
                // The "#" key is titled "热门城市" in the list but keeps "#" as its letterPositions
                // key.
                if ("#".equals(name)) {
                    sectionTitles.add("热门城市");
                } else {
                    sectionTitles.add(name);
                }
                // Example: if the "#" section holds "全国", "北京" and "上海", it starts at index 2,
                // adds two cities, and the next section starts at 4.
                letterPositions.put(name, viewIndex);
                sectionPositions.add(Integer.valueOf(viewIndex));
                // 城市名属于数组
                if (values instanceof ArrayList) {
                    ArrayList<Object> ciArr = (ArrayList<Object>) values;
                    for (int index = 0; index < ciArr.size(); index++) {
                        // "全国" is skipped because it already sits at index 1; viewIndex counts
                        // only the cities actually added, so the positions stay aligned with the
                        // cities list.
                        if (!"全国".equals(ciArr.get(index).toString())) {
                            this.cities.add(new City(ciArr.get(index).toString()));
                            viewIndex += 1;
                        }
                    }
                } else {
                    // A key with a single value adds one city, with no "全国" check.
                    this.cities.add(new City(values.toString()));
                    viewIndex += 1;
                }
            }
        } catch (Exception e) {
            // On any exception the lists keep what was added so far, and the adapter below is
            // still built from them.
            e.printStackTrace();
        }
        // 初始化 adapter
        cityAdapter = new CityListAdapter(this, cities, sectionTitles, sectionPositions);
        cityListView.setAdapter(cityAdapter);
        // 加载ListView头部文件
        final LayoutInflater from = LayoutInflater.from(this);
        // The head layout is inflated against the list but not attached to it; the list uses it as
        // its pinned section header.
        View list_head = from.inflate(R.layout.city_listview_head, cityListView, false);
        cityListView.setPinnedHeaderView(list_head);
        // 显示城市搜索框
        bladeView.setVisibility(View.VISIBLE);
        cityListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                // Only LinearLayout rows that have a city_text_name view count as city rows; any
                // other view is ignored.
                if (view != null && view instanceof LinearLayout) {
                    TextView textView = (TextView) view.findViewById(R.id.city_text_name);
                    if (textView != null) {
                        String cityName = textView.getText().toString();
                        if (StringUtil.isNotEmpty(cityName)) {
                            if ("定位失败".equals(cityName)) {
                                cityName = "全国";
                            }
                            // With no className, the city is saved as the user's city.
                            // "TeMaiFragment" sets the 项目 tab's in-memory city instead, and any
                            // other name is used as the pref key.
                            if (className == null) {
                                UserPrefs.saveUserCity(getApplicationContext(), cityName);
                            } else {
                                if ("TeMaiFragment".equals(className)) {
                                    AppApplication.teMaiCity = cityName;
                                } else {
                                    UserPrefs.setPref(getApplicationContext(), className, cityName);
                                }
                            }
                            // The screen closes only after a non-empty name has been stored.
                            finish();
                        }
                    }
                }
            }
        });
        cityListView.setOnScrollListener(cityAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics agent is told of each resume here and of each pause in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 返回 按钮
     * 
     * @param view
     */
    public void onClickBack(final View view) {
        // This calls Activity's own onBackPressed directly, which finishes the screen.
        SelCityActivity.super.onBackPressed();
    }
}
