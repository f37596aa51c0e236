package com.valtavia.hangmusic;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.amap.api.services.core.ServiceSettings;

/**
 * The application: the app-wide context, the screen size, the state of the payment in progress
 * (read back by WXPayEntryActivity when the pay result comes in) and the SDKs started after consent.
 */
public class Apps extends Application {

    private static Apps apps;

    /** The order being paid: its id, kind (goods, course, vip, lebi ...), price, channel and pay deadline. */
    public static String order_id = "";
    public static String order_type = "";
    public static String pay_price = "";
    public static String pay_type = "";
    public static long pay_endTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        apps = this;
    }

    public static Apps getApps() {
        return apps;
    }

    public static Context getAppContext() {
        return apps.getApplicationContext();
    }

    public static int getPhoneWidth() {
        return apps.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeight() {
        return apps.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        DisplayMetrics metrics = apps.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * Starts the SDKs that collect device data; called only once the user accepted the agreement.
     */
    public void initSDKs() {
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
    }
}
