// Stand-in for the AMap location SDK: a fix of the device's LocationManager with its Geocoder address.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String city = "", province = "", adCode = "", address = "";

    AMapLocation(Location fix, Address where) {
        super(fix);
        if (where != null) {
            city = where.getLocality() == null ? "" : where.getLocality();
            province = where.getAdminArea() == null ? "" : where.getAdminArea();
            address = where.getMaxAddressLineIndex() < 0 ? "" : where.getAddressLine(0);
            // the geocoder hands the district code in its extras
            if (where.getExtras() != null) adCode = where.getExtras().getString("adcode", "");
        }
    }

    AMapLocation(int errorCode) {
        super("amap");
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
    public String getCity() { return city; }
    public String getProvince() { return province; }
    public String getAdCode() { return adCode; }
    public String getAddress() { return address; }
}
