/*
 * Shows the server's hot brand names as tags and opens the search result screen for a keyword.
 * init requests the hot list, and a successful response replaces the tag texts. Picking a tag and
 * submitting typed text both store the keyword under KEY_WORDS, which SearchListActivity reads on
 * start, before opening that screen.
 */
package com.quavovo.wanxiang.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.adapter.HotAdapter;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.HotSearchBean;
import com.quavovo.wanxiang.net.param.BaseParam;
import com.rwq.jack.Widget.Tag.FlowTagLayout;
import com.rwq.jack.Widget.Tag.OnTagSelectListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity{

    private String TAG="search";
    private ImageView nLeftIv;
    private EditText mSearchEt;
    private TextView nSureTv;
    private FlowTagLayout mHotRv;
    private HotAdapter<String> mHotAdapter;
    private HotSearchBean searchBean;
    /**
     * Names taken from the last successful hot-brand response, in server order, feeding the tag
     * adapter.
     */
    private List<String> hotList= new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void init() {
        super.init();

        getHot();

        mHotAdapter=new HotAdapter<>(this);

        // single-choice tag mode
        mHotRv.setTagCheckedMode(1);
        mHotRv.setAdapter(mHotAdapter);

        mHotRv.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {

                // The text of each selected tag is appended with no separator; in single-choice
                // mode that is one brand name.
                if (selectedList!=null&&selectedList.size()>0){
                    StringBuilder sb = new StringBuilder();
                    for(int i :selectedList){
                        sb.append(parent.getAdapter().getItem(i));
                    }

                    kingData.putData("KEY_WORDS",sb.toString());
                    startAnimActivity(SearchListActivity.class);
                }

            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {

        switch (what){

            case "car_data/hotBrands.json":
                searchBean= (HotSearchBean) result;
                if (searchBean.getCode()==SUCCESS){

                    // Cleared first so a repeated response replaces the tags instead of adding a
                    // second copy.
                    hotList.clear();
                    for (int i=0;i<searchBean.getData().size();i++){
                        hotList.add(searchBean.getData().get(i).getName());
                    }

                    mHotAdapter.onlyAddAll(hotList);


                }else
                    ToastInfo(searchBean.getMsg());
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId){

            case R.id.ay_search_left_iv:
                animFinsh();
                break;

            case R.id.ay_search_sure_tv:

                // Empty text shows a toast and stays on this screen.
                if (KingText(mSearchEt).isEmpty()){
                    ToastInfo("请输入关键词");
                } else {

                    kingData.putData("KEY_WORDS",KingText(mSearchEt));
                    startAnimActivity(SearchListActivity.class);
                }

                break;
        }
    }

    private void getHot() {

        Post("car_data/hotBrands.json",new BaseParam(),HotSearchBean.class);

    }
}
