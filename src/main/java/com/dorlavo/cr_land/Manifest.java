/*
 * Holds two custom permission name strings as constants that code can reference.
 */
package com.dorlavo.cr_land;

public final class Manifest {
    public static final class permission {
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        public static final String cr_land="getui.permission.GetuiService.com.dorlavo.cr_land";
    }
}
