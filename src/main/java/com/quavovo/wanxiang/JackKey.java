/*
 * Holds the string keys that screens pass to kingData, both as names of stored values (putData,
 * getData) and as names of signals (registerWatcher, sendBroadCast). This lets one screen hand a
 * choice or an id to another. Each value spells its constant's own name, so distinct constants
 * never share a key. For example, the valuation list stores ASSESS_ID before it opens the details
 * screen, and that screen reads the id back during its own init.
 */
package com.quavovo.wanxiang;

public class JackKey {

    public static final String BU_TOKEN = "BU_TOKEN";
    public static final String BU_EDIT_INFO = "BU_EDIT_INFO";
    public static final String BU_USER_INFO = "BU_USER_INFO";
    /**
     * Broadcast by the add-car screen once the server returns the success code, just before that
     * screen closes.
     */
    public static final String ADD_SUCCESS = "ADD_SUCCESS";
    public static final String ADD_P_SUCCESS ="ADD_P_SUCCESS";
    public static final String EDIT_SUCCESS = "EDIT_SUCCESS";
    public static final String UPDATE_SUCCESS = "UPDATE_SUCCESS";
    public static final String CITY = "CITY";
    public static final String LOCATION = "LOCATION";
    public static final String USER_INFO = "USER_INFO";
    public static final String LOGIN_SUCCESS = "LOGIN_SUCCESS";
    public static final String TOKEN = "TOKEN";
    public static final String IDENTITY = "IDENTITY";
    public static final String MESSAGE_ID = "MESSAGE_ID";
    public static final String DEL_SUCCESS = "DEL_SUCCESS";
    public static final String WEB_TYPE = "WEB_TYPE";
    public static final String IS_TOKEN = "IS_TOKEN";
    public static final String MODEL_TYPE = "MODEL_TYPE";
    public static final String SHOP_ID = "SHOP_ID";
    public static final String CAR_MODEL = "CAR_MODEL";
    public static final String SPECIAL_TYPE = "SPECIAL_TYPE";
    public static final String BUY_CAR_ID = "BUY_CAR_ID";
    /**
     * Written by the valuation list when a row is tapped and read by the details screen in init,
     * so it must be stored before that screen starts.
     */
    public static final String ASSESS_ID ="ASSESS_ID";
    public static final String LOGIN_TYPE = "LOGIN_TYPE";
    public static final String BUY_TYPE = "BUY_TYPE";
    public static final String LOCATION_CITY = "LOCATION_CITY";
    public static final String CITY_ID = "CITY_ID";
    public static final String ASSESSMENT = "ASSESSMENT";
    public static final String KEY_WORDS = "KEY_WORDS";
    public static final String SALE_SUCCESS = "SALE_SUCCESS";
    public static final String CAR_INFO_INDEX = "CAR_INFO_INDEX";
    public static final String REGISTER_PHONE = "REGISTER_PHONE";
    public static final String EXIT_LOGIN = "EXIT_LOGIN";
    /**
     * Set to "1" by the add-car screen before it opens the model chooser; what "1" selects is up
     * to the code that reads it.
     */
    public static final String BRAND_TYPE = "BRAND_TYPE";
    /**
     * Read together with CAR_BRAND_NAME when CAR_INFO is signalled, so both must be stored before
     * that signal is sent.
     */
    public static final String CAR_BRAND_ID = "CAR_BRAND_ID";
    public static final String CAR_BRAND_NAME = "CAR_BRAND_NAME";
    public static final String NEWS_ID = "NEWS_ID";
    public static final String BRAND_ID = "BRAND_ID";

    public static final String FIND_CAR_ID = "FIND_CAR_ID";
    public static final String CAR_ENGINE_ID = "CAR_ENGINE_ID";
    public static final String CAR_ENGINE_NAME = "CAR_ENGINE_NAME";
    /**
     * Signal for a model pick: its watcher then reads CAR_ENGINE_ID, CAR_MODEL_ID, CAR_MODEL_NAME
     * and CAR_ENGINE_NAME, so those must already be stored.
     */
    public static final String CAR_ENGINE = "CAR_ENGINE";
    public static final String CAR_CATEGORY = "CAR_CATEGORY";
    public static final String FIND_CAR_NAME = "FIND_CAR_NAME";
    public static final String S_BRAND_ID = "S_BRAND_ID";
    public static final String S_BRAND_NAME = "S_BRAND_NAME";
    public static final String S_PRICE_ID = "S_PRICE_ID";
    public static final String S_PRICE_NAME = "S_PRICE_NAME";

    public static final String TODAY_CAR_ID = "TODAY_CAR_ID";
    public static final String TODAY_CAR_NAME = "TODAY_CAR_NAME";
    public static final String BUY_DATE_ID = "BUY_DATE_ID";
    public static final String BUY_DATE_NAME = "BUY_DATE_NAME";
    public static final String RENT_CAR_ID = "RENT_CAR_ID";
    public static final String RENT_CAR_NAME = "RENT_CAR_NAME";
    public static final String CAR_MODEL_ID = "CAR_MODEL_ID";
    public static final String CAR_MODEL_NAME = "CAR_MODEL_NAME";
    public static final String USED_CAR_ID = "USED_CAR_ID";
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final String PRODUCT_NAME = "PRODUCT_NAME";

    public static final String EDIT_ADDRESS = "EDIT_ADDRESS";
    public static final String CHOOSE_ADDRESS = "CHOOSE_ADDRESS";
    public static final String EDIT_CITY_ID = "EDIT_CITY_ID";
    public static final String CAR_INFO = "CAR_INFO";
    public static final String APPLY_TYPE = "APPLY_TYPE";
    /**
     * Set to "1" by the add-car screen before it opens the brand chooser.
     */
    public static final String JUMP_TYPE ="JUMP_TYPE";


}
