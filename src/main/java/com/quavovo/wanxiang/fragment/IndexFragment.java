/*
 * Builds the home screen: shortcut entries, an image banner, a news marquee, and a list of cars
 * grouped under named headings with a letter side bar. init measures the header, sends the single
 * index request and sets the listeners. onSuccess stores the reply in indexBean, which the adapter
 * and the click handlers read directly at use time instead of keeping copies. The side bar turns a
 * touched heading into a scroll offset through getPosition, and it shows only after the header has
 * scrolled past. Messages, signing and leasing go through isLogin first; the other shortcuts open
 * their screens directly.
 */
package com.quavovo.wanxiang.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.activity.AssessmentPriceActivity;
import com.quavovo.wanxiang.activity.CityActivity;
import com.quavovo.wanxiang.activity.FinanceActivity;
import com.quavovo.wanxiang.activity.FourStoreActivity;
import com.quavovo.wanxiang.activity.LeaseCarActivity;
import com.quavovo.wanxiang.activity.MessageActivity;
import com.quavovo.wanxiang.activity.MySignActivity;
import com.quavovo.wanxiang.activity.NewsActivity;
import com.quavovo.wanxiang.activity.SearchActivity;
import com.quavovo.wanxiang.activity.ShowWebActivity;
import com.quavovo.wanxiang.activity.SignActivity;
import com.quavovo.wanxiang.activity.TodayCarListActivity;
import com.quavovo.wanxiang.activity.TodaySpecialActivity;
import com.quavovo.wanxiang.activity.UsedCarActivity;
import com.quavovo.wanxiang.base.BaseFragment;
import com.quavovo.wanxiang.base.OnLoginComplete;
import com.quavovo.wanxiang.net.bean.IndexBean;
import com.quavovo.wanxiang.net.param.BaseParam;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Android.KingFragment;
import com.rwq.jack.Utils.CommonUtil;
import com.rwq.jack.Utils.PixelUtil;
import com.rwq.jack.Widget.Gradationscroll.GradationScrollView;
import com.rwq.jack.Widget.MarqueeView;
import com.rwq.jack.Widget.Sortlistview.SideBarNotAll;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment implements BGABanner.Adapter<ImageView, String>,
        BGABanner.Delegate<ImageView, String> {
    private MarqueeView mTitleMv;
    private TextView nAddressTv;
    private LinearLayout nSearchLl;
    private TextView nNewsTv;
    private TextView nFourTv;
    private TextView nSignTv;
    private TextView nPriceTv;
    private TextView nOldTv;

    private List<IndexBean.DataBean.NewsBean> newsList;
    private List<IndexBean.DataBean.CarBrandsBean> carBrandsBeanList;
    private String TAG = "index";
    private BGABanner mImgBanner;
    /**
     * Image URLs handed to the banner. They are rebuilt from bannerList on each reply that has
     * banners.
     */
    private List<String> imgList = new ArrayList<>();
    private List<String> tipsList = new ArrayList<>();
    private TextView nMoneyTv;
    private ExpandableListView mListLv;
    private SideBarNotAll mBarSb;
    private GradationScrollView mScrollSv;
    private LinearLayout mTopLl;
    /**
     * Natural height of the header in pixels. It is used both as the side bar's scroll base and as
     * the point where the side bar appears.
     */
    private int topHeight;
    private IndexBean indexBean;
    private List<IndexBean.DataBean.BannersBean> bannerList;
    private TextView nSpeakTv;
    private TextView nLeaseTv;
    private TypeAdapter adapter;
    private TextView mTextTv;
    private ImageView nMessageIv;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_index;
    }

    @Override
    protected void init() {
        super.init();
        // The city shown comes from LOCATION_CITY in kingData, and the CITY watcher below
        // refreshes it.
        nAddressTv.setText(kingData.getData("LOCATION_CITY"));
        // The list is made unfocusable so it does not take focus from the scroll view around it.
        mListLv.setFocusable(false);
        // Removes the expand arrow from the group rows.
        mListLv.setGroupIndicator(null);
        // UNSPECIFIED specs let the header measure to its full content height before any layout
        // pass, so topHeight is known right away.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTopLl.measure(w, h);
        topHeight = mTopLl.getMeasuredHeight();
        getInfo();
        mListLv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so group headings cannot be collapsed and their
                // cars stay shown.
                return true;
            }
        });
        mListLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // The id is read from indexBean at tap time, so it always matches the current
                // reply.
                String brand_id = indexBean.getData().getCar_brands().get(groupPosition)
                        .getList().get(childPosition).getId();
                // SPECIAL_TYPE 2 and the brand id are both stored before the list screen starts.
                kingData.putData("SPECIAL_TYPE","2");
                kingData.putData("BRAND_ID",brand_id);
                startAnimActivity(TodayCarListActivity.class);
                return false;
            }
        });
        kingData.registerWatcher("CITY", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                nAddressTv.setText(kingData.getData("LOCATION_CITY"));
            }
        });
        mBarSb.setTextView(mTextTv);
        mBarSb.setOnTouchingLetterChangedListener(new SideBarNotAll.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s, int position) {
                // getPosition returns -1 for a letter with no matching group, and then no scroll
                // happens.
                if (getPosition(s) != -1) {
                    // header height plus the heights of all preceding group and child rows
                    int scrollY = position + topHeight + getPosition(s) +
                            PixelUtil.dp2px(position * 40) + PixelUtil.dp2px(getPosition(s) * 50) - PixelUtil.dp2px(30);
                    mScrollSv.scrollTo(0, scrollY);
                }
            }
        });
        mScrollSv.setScrollViewListener(new GradationScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
                // While any part of the header is still in view, the side bar is hidden. It shows
                // once the scroll passes topHeight.
                if (y < topHeight) {
                    mBarSb.setVisibility(View.GONE);
                } else {
                    mBarSb.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "index/index.json":
                // indexBean is replaced even when the code is not SUCCESS, and the adapter and
                // click handlers read it directly.
                indexBean = (IndexBean) result;
                if (indexBean.getCode() == SUCCESS) {
                    bannerList = indexBean.getData().getBanners();
                    newsList = indexBean.getData().getNews();
                    carBrandsBeanList = indexBean.getData().getCar_brands();
                    // With no banners, imgList and the banner keep what the last reply set.
                    if (bannerList.size() > 0) {
                        imgList.clear();
                        for (int i = 0; i < bannerList.size(); i++) {
                            imgList.add(bannerList.get(i).getImage());
                        }
                        initBanner();
                    }
                    initDaily(newsList);
                    // The adapter is created once. Later replies only notify it, and it rereads
                    // indexBean.
                    if (adapter == null) {
                        adapter = new TypeAdapter();
                        mListLv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // Groups are expanded by index from 0 up to the list's count, so their child
                    // rows exist before the height is set.
                    int count = mListLv.getCount();
                    for (int i = 0; i < count; i++) {
                        mListLv.expandGroup(i);
                    }
                    // This runs after expansion, so the sizing also counts the child rows.
                    CommonUtil.setListViewHeightBasedOnChildren(mListLv);
                } else {
                    ToastInfo(indexBean.getMsg());
                }
                break;
        }
    }

    private void initBanner() {
        // The banner models are the image URLs, and no tip texts are passed.
        mImgBanner.setData(imgList, null);
        mImgBanner.setAdapter(this);
        mImgBanner.setDelegate(this);
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
        // Both the placeholder and the error image are the same default image. dontAnimate shows
        // each image without the default crossfade.
        Glide.with(this)
                .load(model)
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .dontAnimate()
                .centerCrop()
                .into(itemView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

    }

    /**
     * Titles are added in news order, so a marquee position indexes the same entry in the news
     * list.
     */
    private void initDaily(List<IndexBean.DataBean.NewsBean> list) {
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            titleList.add(list.get(i).getTitle());
        }
        mTitleMv.startWithList(titleList);
        mTitleMv.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                kingData.putData("WEB_TYPE","2");
                // The news id is read from indexBean at tap time, so it always matches the current
                // reply.
                kingData.putData("NEWS_ID",indexBean.getData().getNews().get(position).getId());
                startAnimActivity(ShowWebActivity.class);
            }
        });
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ft_index_message_iv:
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(MessageActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ft_index_address_tv:
                startAnimActivity(CityActivity.class);
                break;
            case R.id.ft_index_search_ll:
                startAnimActivity(SearchActivity.class);
                break;
            case R.id.ft_index_news_tv:
                startAnimActivity(NewsActivity.class);
                break;
            case R.id.ft_index_four_tv:
                startAnimActivity(FourStoreActivity.class);
                break;
            case R.id.ft_index_sign_tv:
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        // A user with no e-sign, null or empty, is sent to sign. Anyone else opens
                        // their existing signature.
                        if (getUserInfo().getE_sign() != null && !getUserInfo().getE_sign().isEmpty()) {
                            startAnimActivity(MySignActivity.class);
                        } else {
                            startAnimActivity(SignActivity.class);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ft_index_price_tv:
                startAnimActivity(TodaySpecialActivity.class);
                break;
            case R.id.ft_index_money_tv:
                startAnimActivity(FinanceActivity.class);
                break;
            case R.id.ft_index_old_tv:
                startAnimActivity(UsedCarActivity.class);
                break;
            case R.id.ft_index_speak_tv:
                startAnimActivity(AssessmentPriceActivity.class);
                break;
            case R.id.ft_index_lease_tv:
                isLogin(new OnLoginComplete() {
                    @Override
                    public void onFinish() {
                        startAnimActivity(LeaseCarActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }

    private void getInfo() {
        BaseParam param = new BaseParam();
        Post("index/index.json", param, IndexBean.class);
    }

    /**
     * The adapter keeps no data of its own. Each count and row reads indexBean at call time, so it
     * shows a new reply after notifyDataSetChanged.
     */
    private class TypeAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return indexBean.getData().getCar_brands().size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return indexBean.getData().getCar_brands().get(groupPosition).getList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int i, boolean isExpanded, View view, ViewGroup viewGroup) {
            // Recycled rows reuse the holder stored in their tag, so findViewById runs only when a
            // row is first inflated.
            GroupViewHolder holder;
            if (view == null) {
                holder = new GroupViewHolder();
                view = View.inflate(mContext, R.layout.item_type_group, null);
                holder.mNameTv = (TextView) KingFragment.findViewById(view, R.id.item_group_name_tv);
                view.setTag(holder);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }
            IndexBean.DataBean.CarBrandsBean carListBean = indexBean.getData().getCar_brands().get(i);
            holder.mNameTv.setText(carListBean.getName());
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
            ChildViewHolder holder;
            if (view == null) {
                holder = new ChildViewHolder();
                view = View.inflate(mContext, R.layout.item_type_child, null);
                holder.mNameTv = (TextView) KingFragment.findViewById(view, R.id.item_child_name_tv);
                holder.mImgIv = (ImageView) KingFragment.findViewById(view, R.id.item_child_img_iv);
                view.setTag(holder);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }
            IndexBean.DataBean.CarBrandsBean.ListBean carsBean =
                    indexBean.getData().getCar_brands().get(groupPosition).getList().get(childPosition);
            // The car image is loaded through the base class's Glide helper, unlike the banner,
            // which calls Glide directly.
            Glide(carsBean.getImage(), holder.mImgIv);
            holder.mNameTv.setText(carsBean.getName());
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    private class GroupViewHolder {
        private TextView mNameTv;
    }

    private class ChildViewHolder {
        private TextView mNameTv;
        private ImageView mImgIv;
    }

    /**
     * Counts the child rows in every group before the first group whose name equals s, and returns
     * -1 when no name matches. For groups A with 3 cars, B with 2 and C, getPosition of C gives 5
     * and getPosition of A gives 0.
     */
    public int getPosition(String s) {
        int num = 0;
        for (int i = 0; i < carBrandsBeanList.size(); i++) {
            if (carBrandsBeanList.get(i).getName().equals(s)) {
                return num;
            }
            // This loop adds one per child, the same as adding the group's list size.
            for (int j = 0; j < carBrandsBeanList.get(i).getList().size(); j++) {
                num++;
            }
        }
        return -1;
    }
}
