/*
 * Shows a line chart of statistics counts, by day or by month. init and the two radio buttons post
 * the statistics request with the current type, "0" for days and "1" for months. Each successful
 * response rebuilds the whole chart from its data list in initLine. A TOKEN code goes to login,
 * and other failures show the server message.
 */
package com.quavovo.wanxiang.activity;

import android.graphics.Color;
import android.widget.RadioButton;

import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.MyDataBean;
import com.quavovo.wanxiang.net.param.DateParam;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class DataAnalysisActivity extends BaseActivity {
    private RadioButton nCountDay, nCountMonth; // 日统计 + 月统计
    private LineChartView mLineNum;             // 线性图
    private MyDataBean dataBean;                // 我的数据实体
    private String TAG = "data";
    /**
     * Sent with every request; onClickSet changes it before posting again, so the chart follows
     * the last button pressed.
     */
    private String type = "0"; // 0：日 ; 1：月

    @Override
    protected int loadLayout() {
        NoSlide();
        return R.layout.activity_data_analysis;
    }

    @Override
    protected void init() {
        super.init();
        initTitle("数据分析");
        getDate();
    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "shop/searchStatistics.json":
                dataBean = (MyDataBean) result;
                if (dataBean.getCode() == SUCCESS) {
                    initLine(dataBean.getData());
                } else if (dataBean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(dataBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_data_count_day:
                type = "0";
                getDate();
                break;
            case R.id.ay_data_count_month:
                type = "1";
                getDate();
                break;
        }
    }

    /**
     * 初始化lineView
     * <p>
     * 1.设置点的数据集合（坐标点对象 PointValue 的集合，横坐标为序号，纵坐标为笔数）
     * 2.创建线对象，并设置颜色、折线样式、填充区域
     * 3.创建线集合对象，并将线对象添加到线集合中
     * 4.设置当前页面为可交互状态，并设置缩放
     * 5.设置Y轴的说明及刻测线
     * 6.加载线集合
     * 7.设置X轴的刻度文字
     */
    private void initLine(List<MyDataBean.DataBean> pointList) {
        // 设置数据
        List<PointValue> points = new ArrayList<>();
        // 设置坐标点
        Line line = new Line(points).setColor(Color.BLUE);
        // 折线而非曲线
        line.setCubic(false);
        // 设置填充区域
        line.setFilled(true);
        List<Line> lines = new ArrayList<>();
        lines.add(line);
        // 添加坐标点
        for (int i = 0; i < pointList.size(); i++) {
            // Each entry becomes a point at x = its index and y = its count; for counts 5, 0, 2
            // the points are (0,5), (1,0), (2,2).
            points.add(new PointValue(i, pointList.get(i).getCount()));
        }
        mLineNum.setInteractive(true);
        // 设置手势控制
        mLineNum.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
        mLineNum.setZoomEnabled(true);
        // 初始化数据
        LineChartData data = new LineChartData();
        // 水平轴
        Axis axisX = new Axis();
        Axis axisY = new Axis();
        // 添加纵轴的刻测线
        axisY.setName("单位:笔");
        // Draws horizontal grid lines across the chart at the Y axis values.
        axisY.setHasLines(true);
        // 设置数据
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        // A new LineChartData is built for every response, so setting it replaces the previous day
        // or month chart rather than adding to it.
        data.setLines(lines);
        // 设置X轴的说明
        List<AxisValue> values = new ArrayList<>();
        // X labels use the same index as the points, so label i sits under point i. Each day
        // string must be non-null because it is turned into a char array.
        for (int i = 0; i < pointList.size(); i++) {
            String day = pointList.get(i).getDay();
            char[] days = day.toCharArray();
            values.add(new AxisValue(i, days));
        }
        axisX.setValues(values);
        // 设置数据
        mLineNum.setLineChartData(data);
    }

    /**
     * 网络请求
     * 获取数据
     */
    private void getDate() {
        // The response comes back in onSuccess under this same path string, with type deciding day
        // or month data.
        Post("shop/searchStatistics.json", new DateParam(type), MyDataBean.class);
    }
}
