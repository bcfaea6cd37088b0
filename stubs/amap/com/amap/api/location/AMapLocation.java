// Stand-in for the AMap location SDK: a fix of the device's LocationManager with the city and district code of its Geocoder address.
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String city = "", adCode = "";

    AMapLocation(Location fix, Address where) {
        super(fix);
        if (where != null) {
            city = where.getLocality() == null ? "" : where.getLocality();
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
    public String getAdCode() { return adCode; }
}
