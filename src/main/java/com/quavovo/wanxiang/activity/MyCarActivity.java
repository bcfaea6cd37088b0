/*
 * Lists the signed-in user's cars in a slide list whose rows reveal a delete view on the right
 * side. getList posts car_data/userCars.json, and onSuccess stores the reply in carBean and sizes
 * the adapter, which reads each row from carBean when binding. Deleting asks for confirmation,
 * posts car_data/delCar.json, and on success fetches the list again. An ADD_SUCCESS notice also
 * triggers a fresh fetch, and the add button opens AddCarActivity.
 */
package com.quavovo.wanxiang.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.bean.MyCarBean;
import com.quavovo.wanxiang.net.param.DelCarParam;
import com.quavovo.wanxiang.net.param.TokenParam;
import com.rwq.jack.Android.Dialog.CustomDialog;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Widget.Slidelistview.KingSlideAdapter;
import com.rwq.jack.Widget.Slidelistview.SlideListView;
import com.rwq.jack.Widget.Slidelistview.wrap.SlideItemWrapLayout;

@SuppressWarnings("all")
public class MyCarActivity extends BaseActivity {
    private String TAG = "car";
    private SlideListView mListLv;
    private LinearLayout mNoDate;
    private TextView nAddTv;
    /**
     * Latest userCars reply. padData reads rows from it by position, so it must hold the data the
     * adapter's size was taken from.
     */
    private MyCarBean carBean;
    private MyCarAdapter adapter;
    private BaseBean baseBean;

    @Override
    protected int loadLayout() {
        return R.layout.activity_my_car;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("我的爱车");
        getList();
        kingData.registerWatcher("ADD_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                getList();
            }
        });
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "car_data/userCars.json":
                // carBean is replaced before the code is checked, so it is assigned ahead of
                // initList, which binds rows from it.
                carBean = (MyCarBean) result;
                if (carBean.getCode() == SUCCESS) {
                    if (carBean.getData().size() > 0) {
                        initList(carBean.getData().size());
                        mNoDate.setVisibility(View.GONE);
                    } else {
                        // With no cars, the list is emptied and the empty layout is shown.
                        initList(0);
                        mNoDate.setVisibility(View.VISIBLE);
                    }
                } else if (carBean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(carBean.getMsg());
                }
                break;
            case "car_data/delCar.json":
                baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    ToastInfo("删除成功");
                    // A successful delete fetches the whole list again rather than removing the
                    // row locally, so the list is redrawn from a fresh reply.
                    getList();
                } else if (baseBean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int id) {
        switch (id) {
            case R.id.ay_car_add_tv:
                startAnimActivity(AddCarActivity.class);
                break;
        }
    }

    private class MyCarViewHolder {
        private String TAG = "car";
        private ImageView mImgIv;
        private TextView mNameTv;
        private TextView mBrandTv;
        private TextView mNumberTv;
        private TextView mDistanceTv;
    }

    /**
     * Binds car rows and wires each row's right-side back view as a delete button.
     */
    private class MyCarAdapter extends KingSlideAdapter {

        MyCarAdapter(int size, int layoutId, int rightLayoutId) {
            // 0 fills the third layout slot; only the right layout is given, which matches padMode
            // below.
            super(size, layoutId, 0, rightLayoutId);
        }

        @Override
        public SlideListView.SlideMode padMode(int position) {
            // Every row opens toward the right, where the delete view lives.
            return SlideListView.SlideMode.RIGHT;
        }

        @Override
        public Object newHolder() {
            return new MyCarViewHolder();
        }

        @Override
        public void padData(int position, SlideItemWrapLayout view, Object holder) {
            MyCarViewHolder viewHolder = (MyCarViewHolder) holder;
            // dataBean is final, so the dialog's click handler deletes the car this row showed
            // when it was bound.
            final MyCarBean.DataBean dataBean = carBean.getData().get(position);
            viewHolder.mNameTv.setText(dataBean.getName());
            Glide(dataBean.getImage(), viewHolder.mImgIv);
            viewHolder.mBrandTv.setText(dataBean.getDetail_name());
            // Labels are prefixed to the values; for example, a distance of 12000 shows as
            // 表显里程：12000km.
            viewHolder.mNumberTv.setText("车牌号码：" + dataBean.getPlate_number());
            viewHolder.mDistanceTv.setText("表显里程：" + dataBean.getDistance() + "km");
            view.getRightBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.Builder deleteBuilder = new CustomDialog.Builder(MyCarActivity.this);
                    deleteBuilder.setTitle("提示");
                    deleteBuilder.setMessage("确认删除记录？");
                    // Cancel has no listener, so no request is sent from it.
                    deleteBuilder.setNegativeButton("取消", null);
                    deleteBuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request is posted before the dialog closes; its reply arrives in
                            // onSuccess under the delCar tag.
                            delCar(dataBean.getUser_drive_id());
                            dialog.dismiss();
                        }
                    });
                    deleteBuilder.create().show();
                }
            });
        }
    }

    /**
     * Creates the adapter once and afterwards only changes its row count; the adapter is set on
     * the list again on every call.
     */
    private void initList(int size) {
        if (adapter == null) {
            adapter = new MyCarAdapter(size, R.layout.item_ay_my_car_list, R.layout.item_del);
        } else {
            adapter.setSize(size);
        }
        mListLv.setAdapter(adapter);
        mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void getList() {
        Post("car_data/userCars.json", new TokenParam(), MyCarBean.class);
    }

    private void delCar(String user_drive_id) {
        Post("car_data/delCar.json", new DelCarParam(user_drive_id), BaseBean.class);
    }
}
