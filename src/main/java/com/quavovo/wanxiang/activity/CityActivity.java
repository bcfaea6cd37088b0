/*
 * Lets the user pick a city from a hot-city grid or from an alphabetical list with a letter side
 * bar, and shows the located city above them. init starts locating and requests the area list. On
 * success, onSuccess fills the grid and flattens every group's city names into datas, which
 * filledData tags with first letters for SortAdapter. Tapping a hot city, or a list row whose name
 * matches a city, stores that city's name and id, broadcasts "CITY" and closes the screen.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.CityBean;
import com.quavovo.wanxiang.net.bean.LocationBean;
import com.quavovo.wanxiang.net.param.BaseParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Widget.NoScrollGridView;
import com.rwq.jack.Widget.Sortlistview.CharacterParser;
import com.rwq.jack.Widget.Sortlistview.SideBar;
import com.rwq.jack.Widget.Sortlistview.SortAdapter;
import com.rwq.jack.Widget.Sortlistview.SortModel;

import java.util.ArrayList;
import java.util.List;

public class CityActivity extends BaseActivity {
    private String TAG = "city";

    private LinearLayout nCurrentLl;

    /**
     * Holds the last area reply; the hot grid and the list click handler read from it, so both
     * need a successful reply first.
     */
    private CityBean cityBean;
    private SortAdapter sortAdapter;
    private HotCityAdapter hotCityAdapter;

    private TextView mLocationTv, mHotTv, mDialogTv;

    private SideBar mSidrbarSb;

    private ListView mListLv;
    private NoScrollGridView mHotGv;

    private CharacterParser characterParser;

    /**
     * City names appended in group order, then in city order within each group.
     */
    private ArrayList<String> datas = new ArrayList<>();


    @Override
    protected int loadLayout() {
        return R.layout.activity_city;
    }

    @Override
    public void onSuccess(String url, Object object) {
        switch (url) {
            case "area/areas.json":
                cityBean = (CityBean) object;
                if (cityBean.getCode() == SUCCESS) {
                    // The grid count equals the hot-area count, which keeps padData's index inside
                    // getHot_areas.
                    initGrid(cityBean.getData().getHot_areas().size());

                    for (int i = 0; i < cityBean.getData().getAll_areas().size(); i++) {
                        for (int j = 0; j < cityBean.getData().getAll_areas().get(i).getList().size(); j++) {
                            datas.add(cityBean.getData().getAll_areas().get(i).getList().get(j).getName());
                        }
                    }

                    sortAdapter = new SortAdapter(mContext, filledData(datas));
                    mListLv.setAdapter(sortAdapter);

                } else {
                    ToastInfo(cityBean.getMsg());
                }
                break;
        }
    }

    /**
     * Creates the hot grid adapter on first use and only resizes it afterwards; the grid is given
     * the adapter on every call.
     */
    public void initGrid(int size) {
        if (hotCityAdapter == null) {
            hotCityAdapter = new HotCityAdapter(size,R.layout.item_choose_hot_city);
        } else {
            hotCityAdapter.notifyDataSetChanged(size);
        }
        mHotGv.setAdapter(hotCityAdapter);
    }

    @Override
    protected void init() {
        super.init();
        initTitle("选择城市");
        // Locating and the area request are both started here, and either reply can arrive first.
        startLocation();
        getCity();

        //显示当前城市
        nCurrentLl.setVisibility(View.VISIBLE);

        characterParser = CharacterParser.getInstance();
        // The side bar shows the touched letter in mDialogTv.
        mSidrbarSb.setTextView(mDialogTv);


        mSidrbarSb.setOnTouchingLetterChangedListener(
                new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s, int position) {
                        //该字母首次出现的位置
                        int pos = sortAdapter == null ? -1 : sortAdapter.getPositionForSection(s.charAt(0));
                        // -1 means no city is filed under the touched letter (or the list has not
                        // arrived), so the list stays where it is.
                        if (pos != -1) {
                            mListLv.setSelection(pos);
                        }
                    }
                });

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // A tapped row carries only a name, so its id is found by comparing that name with
                // each city in every group.
                for (int i = 0; i < cityBean.getData().getAll_areas().size(); i++) {
                    for (int j = 0; j < cityBean.getData().getAll_areas().get(i).getList().size(); j++) {
                        if (((SortModel) sortAdapter.getItem(pos)).getName()
                                .equals(cityBean.getData().getAll_areas().get(i).getList().get(j).getName())) {

                            kingData.putData("CITY_ID",cityBean.getData().getAll_areas().get(i).getList().get(j)
                                                          .getArea_id());
                            kingData.putData("LOCATION_CITY",cityBean.getData().getAll_areas().get(i).getList().get(j)
                                    .getName());


                            // The "CITY" broadcast is sent after both entries are written, so the
                            // new values are already stored when it goes out.
                            kingData.sendBroadCast("CITY");
                            animFinsh();
                        }
                    }
                }
            }
        });

    }

    /**
     * Turns each name into a SortModel tagged with the upper-case first letter of its pinyin; for
     * example, pinyin starting with "b" gets "B", and a first character outside A to Z gets "#".
     */
    private List<SortModel> filledData(ArrayList<String> data) {
        List<SortModel> mSortList = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data.get(i));
            sortModel.setImage("");
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(data.get(i));
            // Takes the first pinyin character, so the pinyin for each name must be non-empty for
            // this substring.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;
    }

    //网络请求
    private void getCity() {
        // Sent with a plain BaseParam; the reply reaches onSuccess under the same path.
        Post("area/areas.json", new BaseParam(), CityBean.class);

    }


    //定位回调
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                LocationBean bean = new LocationBean();
                bean.setContent(aMapLocation);
                // A located city (or a failed fix) here only updates the label. CITY_ID and the
                // stored city name change only when the user taps a city.
                mLocationTv.setText("当前城市：" + bean.getCity());
                stopLocation();
            } else {
                stopLocation();
                mLocationTv.setText("当前城市：定位失败");
            }
        }
    }
    //内部类
    private class HotCityAdapter extends KingAdapter {
        HotCityAdapter(int size, int resLayout) {
            super(size, resLayout);
        }

        @Override
        public void padData(int i, Object o) {
            HotViewHolder viewHolder = (HotViewHolder) o;
            // Position i indexes getHot_areas, whose size set the grid count in initGrid; dataBean
            // is final so the click listener can capture it.
            final CityBean.DataBean.HotAreasBean dataBean = cityBean.getData().getHot_areas().get(i);
            viewHolder.mNameTv.setText(dataBean.getName());
            viewHolder.mNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The store writes and broadcast match a list tap, but the name and id come
                    // straight from the hot-area entry.
                    kingData.putData("LOCATION_CITY",dataBean.getName());
                    kingData.putData("CITY_ID",dataBean.getArea_id());
                    kingData.sendBroadCast("CITY");
                    animFinsh();
                }
            });
        }

        @Override
        public Object newHolder() {
            return new HotViewHolder();
        }
    }

    private class HotViewHolder {
        String TAG = "hot";
        TextView mNameTv;
    }
}
