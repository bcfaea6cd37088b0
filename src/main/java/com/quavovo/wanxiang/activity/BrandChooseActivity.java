/*
 * Shows car brands as a grid of hot brands and a letter-sorted list with a side-bar index, both
 * loaded from "car_data/brands.json". JUMP_TYPE, read from kingData once in init, decides what a
 * tap does. Each tap stores CAR_BRAND_ID and CAR_BRAND_NAME. Depending on JUMP_TYPE it then either
 * broadcasts "CAR_INFO" or "CAR_INFO_INDEX" and finishes, or sets BRAND_TYPE "2" and opens
 * ModelChooseActivity. The screen also finishes when "ASSESSMENT" is broadcast, which closes it
 * once a later step completes the chain.
 */
package com.quavovo.wanxiang.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.CarBrandBean;
import com.quavovo.wanxiang.net.param.BaseParam;
import com.rwq.jack.Android.KingAdapter;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Widget.NoScrollGridView;
import com.rwq.jack.Widget.Sortlistview.CharacterParser;
import com.rwq.jack.Widget.Sortlistview.SideBar;
import com.rwq.jack.Widget.Sortlistview.SortAdapter;
import com.rwq.jack.Widget.Sortlistview.SortModel;

import java.util.ArrayList;
import java.util.List;

public class BrandChooseActivity extends BaseActivity {
    private String TAG="brand";
    private NoScrollGridView mGridGv;
    private ListView mListLv;
    private SideBar mBarSb;
    private TextView mDialogTv;
    private CarBrandAdapter carBrandAdapter;
    private CarBrandBean carBrandBean;
    /**
     * These are parallel lists: the same index holds one brand's name, image and id, flattened
     * from all letter groups.
     */
    private ArrayList<String> image,data,id;
    private String jumpType;
    private CharacterParser characterParser;
    private SortAdapter adapter;

    @Override
    protected int loadLayout() {
        return R.layout.activity_brand_choose;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("品牌导航");

        // Callers must put JUMP_TYPE before starting this screen, because a switch on a null
        // String throws NullPointerException.
        jumpType=kingData.getData("JUMP_TYPE");

        // "2" and every other value take the same branch, so every caller gets the request and the
        // side-bar setup.
        switch (jumpType){
            case "2"://估车价
            default:
                Post("car_data/brands.json",new BaseParam(),CarBrandBean.class);
                // Set here, before any reply can arrive, because filledData needs it to compute
                // sort letters.
                characterParser = CharacterParser.getInstance();
                mBarSb.setTextView(mDialogTv);
                mBarSb.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s, int position) {
                        // The touched letter is mapped to the first row in that section. -1 means
                        // no brand has that letter (or the list has not arrived), and the list
                        // does not move.
                        int sectionPosition = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
                        if (sectionPosition != -1) {
                            mListLv.setSelection(sectionPosition);
                        }
                    }
                });
                break;
        }


        // Finishes this screen when "ASSESSMENT" is broadcast, the same key
        // AssessmentPriceActivity watches for the chosen engine.
        kingData.registerWatcher("ASSESSMENT", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                animFinsh();
            }
        });

        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Finds the brand by comparing the tapped row's name with every brand in every
                // group. A name that appears more than once acts once per match.
                for (int y=0;y<carBrandBean.getData().getAll().size();y++){
                    for (int x=0;x<carBrandBean.getData().getAll().get(y).getList().size();x++){
                        if (((SortModel) adapter.getItem(i)).getName().equals(carBrandBean.getData().getAll().get(y).getList().get(x).getName())){
                            // A JUMP_TYPE value not listed below matches but does nothing.
                            switch (jumpType){
                                // These values hand the brand back with "CAR_INFO" and close the
                                // screen.
                                case "1":
                                case "9":
                                case "10":
                                    kingData.putData("CAR_BRAND_ID",carBrandBean.getData().getAll().get(y).getList().get(x).getId());
                                    kingData.putData("CAR_BRAND_NAME",carBrandBean.getData().getAll().get(y).getList().get(x).getName());
                                    kingData.sendBroadCast("CAR_INFO");
                                    animFinsh();
                                    break;
                                // These values go on to choose a model, marked with BRAND_TYPE
                                // "2".
                                case "0":
                                case "5":
                                case "6":
                                case "8":
                                case "2"://估车价
                                case "3":
                                case "7":
                                    kingData.putData("CAR_BRAND_ID",carBrandBean.getData().getAll().get(y).getList().get(x).getId());
                                    kingData.putData("CAR_BRAND_NAME",carBrandBean.getData().getAll().get(y).getList().get(x).getName());
                                    kingData.putData("BRAND_TYPE","2");
                                    startAnimActivity(ModelChooseActivity.class);
                                    break;
                                // "4" hands the brand back with "CAR_INFO_INDEX" instead of
                                // "CAR_INFO".
                                case "4":
                                    kingData.putData("CAR_BRAND_ID",carBrandBean.getData().getAll().get(y).getList().get(x).getId());
                                    kingData.putData("CAR_BRAND_NAME",carBrandBean.getData().getAll().get(y).getList().get(x).getName());
                                    kingData.sendBroadCast("CAR_INFO_INDEX");
                                    animFinsh();
                                    break;
                            }
                        }
                    }
                }
            }
        });

        mGridGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Grid position i indexes getHots() directly, because CarBrandAdapter binds cell i
                // from that same list.
                switch (jumpType){
                    case "1":
                    case "9":
                    case "10":
                        kingData.putData("CAR_BRAND_ID",carBrandBean.getData().getHots().get(i).getId());
                        kingData.putData("CAR_BRAND_NAME",carBrandBean.getData().getHots().get(i).getName());
                        kingData.sendBroadCast("CAR_INFO");
                        animFinsh();
                        break;
                    case "0":
                    case "5":
                    case "6":
                    case "8":
                    case "2"://估车价
                    case "3":
                    case "7":
                        kingData.putData("CAR_BRAND_ID",carBrandBean.getData().getHots().get(i).getId());
                        kingData.putData("CAR_BRAND_NAME",carBrandBean.getData().getHots().get(i).getName());
                        kingData.putData("BRAND_TYPE","2");
                        startAnimActivity(ModelChooseActivity.class);
                        break;
                    case "4":
                        kingData.putData("CAR_BRAND_ID",carBrandBean.getData().getHots().get(i).getId());
                        kingData.putData("CAR_BRAND_NAME",carBrandBean.getData().getHots().get(i).getName());
                        kingData.sendBroadCast("CAR_INFO_INDEX");
                        animFinsh();
                        break;
                }
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what){
            case "car_data/brands.json":
                carBrandBean= (CarBrandBean) result;
                if (carBrandBean.getCode()==SUCCESS){
                    // With no hot brands the grid is hidden and its adapter is not touched.
                    if (carBrandBean.getData().getHots().size()>0){
                        mGridGv.setVisibility(View.VISIBLE);
                        initGridView();
                    }else {
                        mGridGv.setVisibility(View.GONE);
                    }
                    // The lists are reused and cleared, so a repeated reply replaces their
                    // contents instead of adding to them.
                    if (data==null){
                        data=new ArrayList<>();
                    }else {
                        data.clear();
                    }
                    if (image==null){
                        image=new ArrayList<>();
                    }else {
                        image.clear();
                    }
                    if (id==null){
                        id=new ArrayList<>();
                    }else {
                        id.clear();
                    }
                    // Flattens the groups in order. For example, groups of 2 and 1 brands give
                    // entries 0 and 1 from the first group and entry 2 from the second.
                    for (int i=0;i<carBrandBean.getData().getAll().size();i++){
                        for (int y=0;y<carBrandBean.getData().getAll().get(i).getList().size();y++){
                            data.add(carBrandBean.getData().getAll().get(i).getList().get(y).getName());
                            image.add(carBrandBean.getData().getAll().get(i).getList().get(y).getImage());
                            id.add(carBrandBean.getData().getAll().get(i).getList().get(y).getId());
                        }
                    }

                    // An empty group list shows a toast and sets no list adapter, so the side bar
                    // then finds no sections.
                    if (carBrandBean.getData().getAll().size()!=0){
                        // The SortAdapter is built from filledData only once; later replies notify
                        // the existing adapter.
                        if (adapter==null){
                            adapter= new SortAdapter(mContext, filledData(data,image));
                        }else {
                            adapter.notifyDataSetChanged();
                        }
                        // Setting the adapter on every successful reply keeps the list attached
                        // even after the first call.
                        mListLv.setAdapter(adapter);
                    }else {
                        ToastInfo("未获取到车辆品牌信息");
                    }
                }else {
                    ToastInfo(carBrandBean.getMsg());
                }
                break;
        }
    }

    /**
     * KingAdapter only knows an item count, and padData reads each cell's data from carBrandBean
     * at bind time.
     */
    private void initGridView(){
        if (carBrandAdapter==null){
            carBrandAdapter=new CarBrandAdapter(carBrandBean.getData().getHots().size(),R.layout.item_hot_brand);
            mGridGv.setAdapter(carBrandAdapter);
        }else {
            // A repeat reply passes the new hot-brand count to the existing adapter instead of
            // making a new one.
            carBrandAdapter.notifyDataSetChanged(carBrandBean.getData().getHots().size());
        }
    }

    private class CarBrandAdapter extends KingAdapter {
        CarBrandAdapter(int itemCount, int layoutId) {
            super(itemCount, layoutId);
        }

        /**
         * Reads the hot brand at this position from the current carBrandBean, so the grid reflects
         * the latest reply.
         */
        @Override
        public void padData(int position, Object holder) {
            HotViewHolder viewHolder= (HotViewHolder) holder;
            CarBrandBean.DataBean.HotsBean dataBean=carBrandBean.getData().getHots().get(position);
            viewHolder.mBrandTv.setText(dataBean.getName());
            Glide(dataBean.getImage(),viewHolder.mCarImg);
        }

        @Override
        public Object newHolder() {
            return new HotViewHolder();
        }
    }

    private class HotViewHolder{
        String TAG="hot";
        TextView mBrandTv;
        ImageView mCarImg;
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<String> names,List<String> image) {
        // image must hold at least as many entries as names, because both are read at the same
        // index.
        List<SortModel> mSortList = new ArrayList<>();

        // Each name becomes a SortModel with its image and a one-letter section key for the side
        // bar.
        for (int i = 0; i < names.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(names.get(i));
            sortModel.setImage(image.get(i));

            // Takes the first character of getSelling's result for the name and uppercases it. For
            // example, a result starting with "b" gives "B".
            String sortString = characterParser.getSelling(names.get(i)).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }
}
