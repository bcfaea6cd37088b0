/*
 * Stores a location fix. setContent copies only the city and ad code from an AMapLocation;
 * latitude, longitude and city code must be set through their own setters. Only city and ad code
 * can be read back.
 */
package com.quavovo.wanxiang.net.bean;

import com.amap.api.location.AMapLocation;

/**
 * A location fix as the app keeps it (client side only).
 */
public class LocationBean {

    private String latitude;
    private String longitude;
    private String city_code;
    private String city;
    private String ad_code;

    /**
     * Latitude and longitude are not taken from the location here, so they keep whatever the
     * setters last stored.
     */
    public void setContent(AMapLocation location) {
        city = location.getCity();
        ad_code = location.getAdCode();
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getCity() {
        return city;
    }

    public String getAd_code() {
        return ad_code;
    }
}
