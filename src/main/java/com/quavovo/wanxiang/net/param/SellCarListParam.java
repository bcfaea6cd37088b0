/*
 * Holds the list filters (price_section, sort_index, search_name, brand_id and city_id) as
 * strings. It converts the page int to text, so page 4 becomes "4". Empty filters are stored as
 * they come.
 */
package com.quavovo.wanxiang.net.param;

public class SellCarListParam extends BaseParam {

    private String price_section;
    private String sort_index;
    private String search_name;
    private String brand_id;
    private String page;
    private String city_id;

    public SellCarListParam(String price_section, String sort_index, String search_name, String brand_id, int page, String city_id) {
        this.price_section = price_section;
        this.sort_index = sort_index;
        this.search_name = search_name;
        this.brand_id = brand_id;
        this.page = String.valueOf(page);
        this.city_id = city_id;
    }
}
