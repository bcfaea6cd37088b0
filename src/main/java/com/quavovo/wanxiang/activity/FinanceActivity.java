/*
 * Car-loan application form that gathers personal, car, area and finance details and submits them
 * with an ID photo and the stored signature. init sets the signature state, creates the area
 * picker, requests the city list and registers watchers for a chosen engine and a finished
 * signature. The city response fills the province and city columns that the area picker reads.
 * Each choice row opens a text picker that writes one field, and the apply button runs
 * isInputError, then upDate's photo and signature checks, then apply's post. A successful post
 * closes the page, and a TOKEN code opens the login page.
 */
package com.quavovo.wanxiang.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.quavovo.wanxiang.R;
import com.quavovo.wanxiang.base.BaseActivity;
import com.quavovo.wanxiang.net.bean.BaseBean;
import com.quavovo.wanxiang.net.bean.ProvinceBean;
import com.quavovo.wanxiang.net.bean.SelectCityBean;
import com.quavovo.wanxiang.net.param.BaseParam;
import com.quavovo.wanxiang.net.param.FinanceParam;
import com.rwq.jack.Android.KingData;
import com.rwq.jack.Time.view.TextPickerView;

import java.io.File;
import java.util.ArrayList;

/***************************************
 			车贷金融页面
 ***************************************/

public class FinanceActivity extends BaseActivity {

    private TextView nApplyTv;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private TextView mCarTv;
    private TextView mAreaTv;
    private TextView mCreditTv;
    private TextView mHousingTv;
    private TextView mSocialTv;
    private TextView mCommonTv;
    private TextView mMoneyTv;
    private TextView mVocationTv;

    private LinearLayout nAreaLl;
    private LinearLayout nCreditLl;
    private LinearLayout nVocationLl;
    private LinearLayout nHousingLl;
    private LinearLayout nSocialLl;
    private LinearLayout nCommonLl;
    private LinearLayout nCarInfo;
    private LinearLayout nMoneyLl;

    private ImageView nCardIv;
    private ImageView mSignIv;

    private TextPickerView pickView;

    private TextView nSignTv;

    private OptionsPickerView pvOptions;

    private SelectCityBean cityBean;

    private String city_id;

    private String TAG = "finance";
    private String engineId;
    private String house_type;
    private String profession;
    private String gongjijin;
    private String shebao;
    private String mCredit;
    private String month_income;

    /**
     * True when the user info holds a non-empty signature; it gates both the sign button and
     * submission.
     */
    private boolean haveSign;

    /**
     * The selected text itself, not its index, is stored in the matching field and sent to the
     * server.
     */
    private String[] common = {"有公积金", "无公积金"};
    private String[] social = {"有社保", "无社保"};
    private String[] house = {"企业主", "自由贷款", "租赁"};
    private String[] credit = {"信用良好", "少数逾期", "多数逾期", "无信用记录"};
    private String[] vocation = {"公务员/事业单位", "企业主", "个体户", "上班族", "自由职业者"};
    private String[] money = {"3000以下", "3000-5000", "5000-8000", "8000-1万2", "1万2-2万", "2万-6万"};

    /**
     * Scratch list reused by parseJson; each province gets a new instance, so earlier provinces
     * keep their own lists.
     */
    private ArrayList<String> cities; // 地区的城市列表
    private ArrayList<ProvinceBean> provinceBeanList = new ArrayList<>();
    /**
     * Index i holds the city names of provinceBeanList index i and of cityBean data index i; the
     * area listener depends on this alignment.
     */
    private ArrayList<ArrayList<String>> cityBeanList = new ArrayList<>();

    /**
     * Paths from the picture picker; only the first is previewed and uploaded.
     */
    private ArrayList<String> mLicenses = new ArrayList<>();

    /**
     * Built in upDate from the first picked path just before apply sends it.
     */
    private File file;

    @Override
    protected int loadLayout() {
        return R.layout.activity_finance;
    }

    @Override
    protected void init() {
        super.init();


        initTitle("购车预算");


        // No user info (logged out) or an empty stored signature lets the sign button open
        // SignActivity; otherwise the signature is shown and the button does nothing. Signing
        // (EDIT_SUCCESS) sets it again.
        if (getUserInfo() == null || getUserInfo().getE_sign().isEmpty()){
            haveSign = false;
        }else{
            haveSign = true;
            Glide(getUserInfo().getE_sign(), mSignIv);
        }

        // The picker exists from init onward, but its columns are filled only when the city
        // response arrives.
        pvOptions = new OptionsPickerView(this);

        getProvince();

        // Engine pages store CAR_ENGINE_ID and CAR_ENGINE_NAME before broadcasting ASSESSMENT; the
        // car label joins the model name and engine name.
        kingData.registerWatcher("ASSESSMENT", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                engineId = kingData.getData("CAR_ENGINE_ID");
                mCarTv.setText(kingData.getData("CAR_MODEL_NAME") + kingData.getData("CAR_ENGINE_NAME"));
            }
        });

        kingData.registerWatcher("EDIT_SUCCESS", new KingData.KingCallBack() {
            @Override
            public void onChange() {
                // Re-reads the user info after signing, so a signature saved elsewhere unlocks
                // submission and shows its image.
                haveSign = !getUserInfo().getE_sign().isEmpty();
                Glide(getUserInfo().getE_sign(), mSignIv);
            }
        });

    }

    @Override
    public void onSuccess(String what, Object result) {
        switch (what) {
            case "area/selectCity.json":
                cityBean = (SelectCityBean) result;

                if (cityBean.getCode() == SUCCESS) {
                    parseJson(cityBean);
                    initOptionPicker();
                } else {
                    ToastInfo(cityBean.getMsg());
                }
                break;
            case "jin_rong/add.json":
                // SUCCESS shows the server message and closes the form; TOKEN sends the user to
                // log in; any other code shows the message and keeps the form open.
                BaseBean baseBean = (BaseBean) result;
                if (baseBean.getCode() == SUCCESS) {
                    ToastInfo(baseBean.getMsg());
                    animFinsh();
                } else if (baseBean.getCode() == TOKEN) {
                    startAnimActivity(LoginActivity.class);
                } else {
                    ToastInfo(baseBean.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onPicResult(ArrayList<String> mPicPaths) {
        super.onPicResult(mPicPaths);
        // Each pick replaces the previous photos rather than adding to them.
        mLicenses.clear();
        mLicenses.addAll(mPicPaths);
        Glide(mPicPaths.get(0), nCardIv);
    }

    @Override
    protected void onClickSet(int viewId) {
        switch (viewId) {
            case R.id.ay_finance_car_info:
                // The flag is stored in kingData before the brand chooser opens, where the
                // following selection pages can read it.
                kingData.putData("JUMP_TYPE", "8");
                startAnimActivity(BrandChooseActivity.class);
                break;
            case R.id.ay_finance_area_ll:
                if (pvOptions != null) {
                    pvOptions.show();
                }

                break;
            case R.id.ay_finance_vocation_ll:
                // Every choice row follows this pattern: dismiss any open picker, build a new one
                // bound to this row's field, then show it, so only one picker is on screen and
                // each callback writes only its own field.
                if (pickView != null) {
                    pickView.dismiss();
                }
                vocationView();
                pickView.show();

                break;
            case R.id.ay_finance_credit_ll:
                if (pickView != null) {
                    pickView.dismiss();
                }
                creditView();
                pickView.show();

                break;
            case R.id.ay_finance_housing_ll:
                if (pickView != null) {
                    pickView.dismiss();
                }
                houseView();
                pickView.show();

                break;
            case R.id.ay_finance_social_ll:
                if (pickView != null) {
                    pickView.dismiss();
                }
                socialView();
                pickView.show();

                break;
            case R.id.ay_finance_common_ll:
                if (pickView != null) {
                    pickView.dismiss();
                }
                commonView();
                pickView.show();

                break;
            case R.id.ay_finance_money_ll:
                if (pickView != null) {
                    pickView.dismiss();
                }
                moneyView();
                pickView.show();

                break;
            case R.id.ay_finance_card_iv:
                openSinglePicture();
                break;
            case R.id.ay_finance_sign_tv:

                // With a signature already stored the button does nothing, since the signature is
                // taken from the user info.
                if (!haveSign){
                    startAnimActivity(SignActivity.class);
                }

                break;
            case R.id.ay_finance_apply_tv:
                // Field checks run first; the photo and signature checks follow in upDate.
                if (!isInputError()) {
                    upDate();
                }
                break;

        }
    }

    /**
     * Despite its name, onTimeSelect receives the chosen text; the social, credit, vocation, money
     * and house builders below repeat this shape for their own arrays and fields.
     */
    private void commonView() {

        pickView = new TextPickerView(this, common);
        pickView.setCyclic(false);
        pickView.setCancelable(true);
        pickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String text) {
                gongjijin = text;
                mCommonTv.setText(text);
            }
        });
    }

    private void socialView() {

        pickView = new TextPickerView(this, social);
        pickView.setCyclic(false);
        pickView.setCancelable(true);
        pickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String text) {
                shebao = text;
                mSocialTv.setText(text);
            }
        });
    }

    private void creditView() {

        pickView = new TextPickerView(this, credit);
        pickView.setCyclic(false);
        pickView.setCancelable(true);
        pickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String text) {
                mCredit = text;
                mCreditTv.setText(text);
            }
        });
    }

    private void vocationView() {
        pickView = new TextPickerView(this, vocation);
        pickView.setCyclic(false);
        pickView.setCancelable(true);
        pickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String text) {
                profession = text;
                mVocationTv.setText(text);
            }
        });

    }

    private void moneyView() {
        pickView = new TextPickerView(this, money);
        pickView.setCyclic(false);
        pickView.setCancelable(true);
        pickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String text) {
                month_income = text;
                mMoneyTv.setText(text);
            }
        });
    }

    private void houseView() {
        pickView = new TextPickerView(this, house);
        pickView.setCyclic(false);
        pickView.setCancelable(true);
        pickView.setOnTextSelectListener(new TextPickerView.OnTextSelectListener() {
            @Override
            public void onTimeSelect(String text) {
                house_type = text;
                mHousingTv.setText(text);
            }
        });
    }

    private void initOptionPicker() {

        // The third argument links the columns so the city column follows the chosen province.
        pvOptions.setPicker(provinceBeanList, cityBeanList, true);

        pvOptions.setCyclic(false);//禁止循环滚动

        // Opens on the first province and its first city.
        pvOptions.setSelectOptions(0, 0);

        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (cityBeanList.get(options1).isEmpty()) return; // a province without cities gives no city

                // option2 indexes the chosen province's city list in cityBean, which matches the
                // picker column because parseJson kept the same order.
                String area = cityBean.getData().get(options1).getList().get(option2).getName();
                city_id = cityBean.getData().get(options1).getList().get(option2).getArea_id();

                mAreaTv.setText(area);
            }
        });
    }

    /**
     * Builds the two picker columns: one province name per entry and a city name list for each
     * province (empty when it has no cities). The lists are appended to, never cleared, and
     * getProvince runs only from init.
     */
    public void parseJson(SelectCityBean selectCityBean) {

        //遍历省信息
        for (int i = 0; i < selectCityBean.getData().size(); i++) {

            // A province yields exactly one picker entry and one city list, keeping
            // provinceBeanList and cityBeanList the same length.
            String provinceName = selectCityBean.getData().get(i).getName();

            provinceBeanList.add(new ProvinceBean(provinceName));

            cities = new ArrayList<>();
            //cities这个集合赋给省
            cityBeanList.add(cities);
            //遍历省下面的市信息

            if (selectCityBean.getData().get(i).getList() != null && selectCityBean.getData().get(i).getList().size() != 0) {

                for (int j = 0; j < selectCityBean.getData().get(i).getList().size(); j++) {

                    String cityName = selectCityBean.getData().get(i).getList().get(j).getName();
                    cities.add(cityName);
                }

            }

        }
    }
    
    /**
     * Checked in order: an ID photo must be picked, then a signature must exist; only then is the
     * first photo wrapped as a file and the form sent.
     */
    private void upDate() {
        if (mLicenses.size() == 0) {
            ToastInfo("请上传身份证正面照");
        }else {
            file = new File(mLicenses.get(0));
            if (haveSign) {
                apply();
            }else{
                ToastInfo("请录入签名");
            }
        }
    }

    /**
     * Checks the fields in form order and toasts only the first missing one; for example, with a
     * name entered and the phone empty it shows the phone prompt and returns true. It returns
     * false only when every field is filled.
     */
    private boolean isInputError() {

        boolean isError = true;
        if (KingText(mNameEt).isEmpty()) {
            ToastInfo("请输入姓名");
        } else if (KingText(mPhoneEt).isEmpty()) {
            ToastInfo("请输入手机号");
        } else if (engineId == null || engineId.isEmpty()) {
            ToastInfo("请选择车辆信息");
        } else if (city_id == null || city_id.isEmpty()) {
            ToastInfo("请选择地区");
        } else if (profession == null || profession.isEmpty()) {
            ToastInfo("请选择职业");
        } else if (mCredit == null || mCredit.isEmpty()) {
            ToastInfo("请选择信用记录");
        } else if (house_type == null || house_type.isEmpty()) {
            ToastInfo("请选择住房状态");
        } else if (shebao == null || shebao.isEmpty()) {
            ToastInfo("请选择社保状态");
        } else if (gongjijin == null || gongjijin.isEmpty()) {
            ToastInfo("请选择公积金状态");
        } else if (month_income == null || month_income.isEmpty()) {
            ToastInfo("请选择月收入");
        } else {
            isError = false;
        }
        return isError;
    }

    /**
     * Sends an empty base parameter; onSuccess handles the reply under the same path string.
     */
    private void getProvince() {
        Post("area/selectCity.json", new BaseParam(), SelectCityBean.class);
    }

    private void apply() {
        // Sends the selected texts, the ID photo file and the signature from the current user
        // info; onSuccess handles the reply under "jin_rong/add.json".
        Post("jin_rong/add.json", new FinanceParam(KingText(mNameEt), KingText(mPhoneEt), engineId, city_id, profession, mCredit, house_type, shebao, gongjijin, month_income, file, getUserInfo().getE_sign()), BaseBean.class);
    }
}
