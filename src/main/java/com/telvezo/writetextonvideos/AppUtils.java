/*
 * Holds six shared public static strings, three identifiers and three key names; none is final, so
 * any code may reassign them.
 */
package com.telvezo.writetextonvideos;

public class AppUtils {

    public static String interstialad_gallery = "ca-app-pub-0000000000000000/0000000001";
    public static String interstialad_launch = "ca-app-pub-0000000000000000/0000000002";

    public static String nativead1 = "ca-app-pub-0000000000000000/0000000003";

    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    public static String APP_BANNER_URL = "app_banner_url";
    public static String APP_PACKAGE_NAME = "app_package_name";

}
