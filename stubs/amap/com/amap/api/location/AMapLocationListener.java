// Stand-in for the AMap location SDK, whose fix needs AMap's own servers and does not run under Robolectric.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
