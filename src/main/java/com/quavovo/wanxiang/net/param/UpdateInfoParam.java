/*
 * Holds the values for updating personal and shop details: contact and identity text, brand,
 * province and city ids, an address and two file arrays. All are set once in the constructor, and
 * there are no setters.
 */
package com.quavovo.wanxiang.net.param;

import java.io.File;

public class UpdateInfoParam extends BaseParam {

    private String mobile;

    private String name;

    private String identity_card;

    private String shop_name;

    private String shop_tel;

    private String brand_id;

    private String province_id;

    private String city_id;

    private String address;

    private File[] banner;
    private File[] business_license;

    public UpdateInfoParam(String mobile,String name,String identity_card,String shop_name,String shop_tel,
                           String brand_id,String province_id,String city_id,String address,File[] banner,
                           File[] business_license) {
        this.mobile = mobile;
        this.name = name;
        this.identity_card = identity_card;
        this.shop_name = shop_name;
        this.shop_tel = shop_tel;
        this.brand_id = brand_id;
        this.province_id = province_id;
        this.city_id = city_id;
        this.address = address;
        // Both arrays are stored by reference, so later changes by the caller show here, and a
        // null is kept as null.
        this.banner = banner;
        this.business_license = business_license;
    }
}
