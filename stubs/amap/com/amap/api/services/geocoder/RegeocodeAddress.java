// Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress: an address found by GeocodeSearch, taken from
// the platform's android.location.Address ("" for what is not known).
package com.amap.api.services.geocoder;

import android.location.Address;

public class RegeocodeAddress {
    private String formatAddress = "";
    private String province = "";
    private String city = "";
    private String district = "";

    RegeocodeAddress() {
    }

    RegeocodeAddress(Address found) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i <= found.getMaxAddressLineIndex(); i++) {
            lines.append(i == 0 ? "" : " ").append(found.getAddressLine(i));
        }
        formatAddress = lines.toString();
        province = text(found.getAdminArea());
        city = text(found.getLocality() != null ? found.getLocality() : found.getSubAdminArea());
        district = text(found.getSubLocality());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
