package com.quavovo.wanxiang.net;

/**
 * Request hashing key plus the relative path of every endpoint. No path has a leading slash, every
 * path ends in .json, and no two paths are the same. Constant names and folders do not always line
 * up: ASSESS and ASSESS_DETAILS sit under user/, and FIND_CAR and F_DETAIL under shop/. Search by
 * the path string, not the constant name.
 */
public class ActionKey {
    /**
     * BaseParam appends this to each request's time and hashes the result twice with MD5. Every
     * param object carries that hash in its value field. Changing this string changes the value
     * sent on every request, with or without a token.
     */
    public static final String md5key = "YOUR_MD5_KEY";

    /**
     * 首页
     */
    public static final String INDEX = "index/index.json";
    /**
     * 验证码获取
     */
    public static final String VERIFY_GET = "verify/get.json";
    /**
     * 用户注册
     */
    public static final String REGISTER = "user/reg.json";

    /**
     * 忘记密码
     */
    public static final String FORGET_PWD = "user/editPassword.json";
    /**
     * 用户登录
     */
    public static final String LOGIN = "user/login.json";
    /**
     * 登录状态
     */
    public static final String IS_LOGIN = "user/isLogin.json";
    /**
     * 修改密码
     */
    public static final String UPDATE_PWD = "user/updatePassword.json";
    /**
     * 用户信息
     */
    public static final String USER_INFO = "user/userInfo.json";
    /**
     * 修改用户信息
     */
    public static final String EDIT_INFO = "user/editInfo.json";
    /**
     * 消息列表
     */
    public static final String MESSAGE_LIST = "message/lists.json";
    /**
     * 客服
     */
    public static final String SERVICE = "index/kefu.json";
    /**
     * 品牌选择
     */
    public static final String CAR_BRAND = "car_data/brands.json";
    /**
     * 车系选择
     */
    public static final String CAR_MODEL = "car_data/lines.json";
    /**
     * 车款选择
     */
    public static final String CAR_ENGINE = "car_data/datas.json";
    /**
     * 热门品牌
     */
    public static final String HOT_BRAND = "car_data/hotBrands.json";
    /**
     * 车辆品牌
     */
    public static final String SPECIAL_BRANDS = "car_data/specialBrands.json";
    /**
     * 地区选择
     */
    public static final String AREA_AREAS = "area/areas.json";
    /**
     * 选择城市
     */
    public static final String AREA_CITY = "area/selectCity.json";
    /**
     * 汽车资讯首页
     */
    public static final String NEWS_INDEX = "news/index.json";
    /**
     * 店铺首页
     */
    public static final String SHOP_INDEX = "shop/index.json";
    /**
     * 店铺列表
     */
    public static final String SHOP_SHOPS = "shop/shops.json";
    /**
     * 店铺详情
     */
    public static final String SHOP_DETAIL = "shop/detail.json";
    /**
     * 店铺商品
     */
    public static final String SHOP_GOODS = "shop/goods.json";
    /**
     * 添加车辆
     */
    public static final String ADD_CAR = "car_data/addCar.json";
    /**
     * 删除车辆
     */
    public static final String DEL_CAR = "car_data/delCar.json";
    /**
     * 我的车辆
     */
    public static final String MY_CARS = "car_data/userCars.json";
    /**
     * 车辆估价
     */
    public static final String ASSESSMENT_PRICE = "gu/add.json";
    /**
     * 我的估价
     */
    public static final String ASSESS = "user/myGu.json";
    /**
     * 估价详情
     */
    public static final String ASSESS_DETAILS = "user/guDetail.json";
    /**
     * 年检
     */
    public static final String CAR_LIMITED = "car_know_all/yearcheck.json";
    /**
     * 保养
     */
    public static final String CAR_KEEP = "car_know_all/keep.json";
    /**
     * 维修养护
     */
    public static final String CAR_REPAIR = "car_know_all/weixiu.json";
    /**
     * 消费贷款
     */
    public static final String CAR_FINANCE = "jin_rong/add.json";
    /**
     * 违章消分
     */
    public static final String CAR_DEL = "car_know_all/xiaofen.json";
    /**
     * Sits among the car_know_all and buy_car entries but lives under sell_car/, next to
     * SELL_CAR_LIST, SELL_CAR_INDEX and SELL_CAR_DETAIL.
     */
    public static final String PRICE_SECTION = "sell_car/priceSection.json";
    /**
     * 买车首页
     */
    public static final String BUY_CAR = "buy_car/index.json";
    /**
     * 买车列表搜索
     */
    public static final String BUY_CAR_SEARCH = "buy_car/search.json";
    /**
     * 我要找车
     */
    public static final String FIND_CAR = "shop/userSearchs.json";
    /**
     * 找车详情
     */
    public static final String F_DETAIL = "shop/userSearchDetail.json";
    /**
     * 收藏车源
     */
    public static final String BUY_CAR_COLLECT = "buy_car/collect.json";
    /**
     * 新增购买车型
     */
    public static final String BU_BUY_CAR = "buy_car/add.json";
    /**
     * 删除购买车型
     */
    public static final String BU_DEL_CAR = "buy_car/del.json";
    /**
     * 车源详情
     */
    public static final String BUY_CAR_DETAIL = "buy_car/detail.json";
    /**
     * 发布带牌车
     */
    public static final String SELL_CAR_RELEASE = "sell_car/add.json";
    /**
     * 车源列表
     */
    public static final String SELL_CAR_LIST = "sell_car/infoList.json";
    /**
     * 二手车首页
     */
    public static final String SELL_CAR_INDEX = "sell_car/index.json";
    /**
     * 二手车详情
     */
    public static final String SELL_CAR_DETAIL = "sell_car/detail.json";
    /**
     * 租车首页
     */
    public static final String RENT_CAR_INDEX = "rent_car/index.json";
    /**
     * 发布车辆
     */
    public static final String RENT_CAR = "rent_car/add.json";
    /**
     * 租车车辆详情
     */
    public static final String RENT_CAR_DETAIL = "rent_car/detail.json";
    /**
     * 我发布的车辆
     */
    public static final String RENT_MY_CAR = "rent_car/myList.json";
    /**
     * 我的店铺
     */
    public static final String MY_SHOP = "user/myShop.json";
    /**
     * 修改店铺信息
     */
    public static final String MODIFY_INFO = "user/editShopInfo.json";
    /**
     * 提交店铺信息
     */
    public static final String UPDATE_INFO = "user/subShopInfo.json";
    /**
     * 我的收藏
     */
    public static final String MY_COLLECT = "user/myCollect.json";
    /**
     * 我的发布
     */
    public static final String MY_SELL = "user/mySell.json";
    /**
     * 我的团队
     */
    public static final String MY_TEAM = "user/myTeam.json";
    /**
     * 我的店铺数据
     */
    public static final String MY_DATA = "shop/searchStatistics.json";
    /**
     * 商品详情
     */
    public static final String B_SHOP_DETAIL = "shop/goodsDetail.json";

}
